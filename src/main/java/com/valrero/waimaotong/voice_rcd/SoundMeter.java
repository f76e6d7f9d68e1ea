/*
 * Wraps one MediaRecorder, which is the only shared state. start records AMR audio in a 3GP file
 * of the given name, getAmplitude smooths the recorder's peak level between polls, and stop ends
 * and frees the recorder. start does nothing while a recorder exists, and getAmplitude gives 0
 * when none does, so the calls go start, polls, stop.
 */
package com.valrero.waimaotong.voice_rcd;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * 录音: records the microphone into /WAIMAOTOLNG/&lt;name&gt; on external storage and reports the
 * current loudness for the volume icon.
 */
public class SoundMeter {
    private static final double EMA_FILTER = 0.6;
    private MediaRecorder mRecorder = null;
    private double mEMA = 0.0;

    public void start(String name) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (mRecorder == null) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG/");
            dir.mkdirs();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(new File(dir, name).getAbsolutePath());
            try {
                mRecorder.prepare();
                mRecorder.start();
                mEMA = 0.0;
            } catch (Exception e) {
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** Loudness 0..~13, smoothed. */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        double amp = mRecorder.getMaxAmplitude() / 2700.0;
        // Moving average of 60% new reading plus 40% previous: readings 10 then 5, starting from
        // 0, give 6.0 then 5.4.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
