/*
 * Polls the server for new inbox mail while the service lives. onCreate starts a java.util.Timer
 * whose task reads the highest stored INBOX id, requests recent mail with it, then sleeps a
 * minute; onDestroy cancels the timer. When messages arrive they are saved locally, two broadcasts
 * announce them and the notification sound plays.
 */
package com.valrero.waimaotong.system;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_email.bean.EmailsListResponseBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmailService extends Service {
    /**
     * Created lazily in startTimer and nulled in stopTimer; a cancelled Timer cannot be
     * rescheduled, so each start needs new objects.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private static String TAG = "Timer";
    /**
     * Static run counter, logged by the task and reset to 0 in stopTimer.
     */
    private static int count = 0;
    /**
     * While true the task keeps polling inside one run instead of returning.
     */
    private boolean isPause = false;
    private boolean isStop = true;

    /**
     * First run one minute after onCreate, then fixed-delay every minute.
     */
    private static int delay = 1000 * 60;  //60s
    private static int period = 1000 * 60;  //60s


    /**
     * 开启定时器
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i("tag", "count: " + String.valueOf(count));
                    // The sleep holds the Timer's single thread 60 s, so with a 60 s period the
                    // next run is already due when this returns, keeping polls about a minute
                    // apart.
                    do {
                        try {
                            // An interrupt during the sleep is swallowed and the run continues
                            // normally.
                            int id = XutilDBHelper.getInstance(getApplicationContext()).getMaxEmailID("INBOX");
                            getRefreshdata(id);
                            Thread.sleep(1000 * 60);
                        } catch (InterruptedException e) {
                        }
                    } while (isPause);
                    count++;
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }




    /**
     * 停止定时器
     */
    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // The logged count restarts from 0 on the next start.
        count = 0;
    }






    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public void onDestroy() {
        stopTimer();

        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    private void getRefreshdata(int maxid) {
        // Page 1 of INBOX, up to 20 messages; for a stored max id 120 the map is currentPage=1,
        // folder=INBOX, pageSize=20, id=120.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("currentPage", 1);
        extraMap.put("folder", "INBOX");
        extraMap.put("pageSize", 20);
        extraMap.put("id", maxid);

        BaseApplication.okHttpService.getOkHttpService(extraMap,
                HttpUrl.RECENT, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onSucceed(String result) {
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(result, EmailsListResponseBean.class);
                        List<UserEmailsListBean> listBeans_one = userEmailGetBean.getResults();
                        // A missing or empty list ends here: no save, no broadcast, no sound.
                        if (listBeans_one == null || listBeans_one.isEmpty()) {
                        } else {
                            try {
                                // Saving precedes the broadcasts, so a receiver reloading from the
                                // database finds the new rows.
                                XutilDBHelper.getInstance(getApplicationContext()).saveUserEmailList(listBeans_one);

                                XutilDBHelper.getInstance(getApplicationContext()).saveUserEmailImDb(listBeans_one);

                                Intent inttent=new Intent();
                                // Receivers must filter on these action strings exactly as
                                // spelled.
                                inttent.setAction("brodeserver_email");
                                sendBroadcast(inttent);

                                Intent inttent_im=new Intent();
                                inttent_im.setAction("brodeserver_im");
                                sendBroadcast(inttent_im);
                                // Any exception from saving, broadcasting or ring() is printed and
                                // dropped, and a failed save skips the later steps.
                                ring();



                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailed(String result) {

                    }

                });
    }



    /**
     * Plays the default notification sound only when the notification stream volume is above zero.
     * Otherwise the player is released before it is returned; a played one is released when
     * playback completes.
     */
    private MediaPlayer ring() throws Exception, IOException {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(this, alert);
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mMediaPlayer.start();
        } else {
            mMediaPlayer.release();
        }
        return mMediaPlayer;
    }


}
