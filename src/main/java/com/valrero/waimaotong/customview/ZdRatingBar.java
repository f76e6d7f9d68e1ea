/*
 * Shows a row of heart images as a 0–10 rating in half-heart steps, with five hearts that are each
 * empty, half or full. The attribute constructor reads the three heart drawables, the heart size,
 * the spacing and a sliding flag; initView then lays out five empty hearts and, when sliding is
 * on, installs a touch listener. A touch position becomes a score through getZdRatBarScore,
 * setZdRatScore rounds and clamps it, and onDrowView rebuilds all children from that number of
 * half hearts. The touch handler writes zdratbar_score and the getter reads it, and each scoring
 * touch also reports the score to the OnSlidingListener if one is set.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrero.waimaotong.R;

import java.math.BigDecimal;

public class ZdRatingBar extends LinearLayout {
    int totle_score = 10;       //总共评分
    /**
     * Hearts per row; initView and onDrowView both build exactly this many, and the 0–10
     * half-heart range in setZdRatScore matches five hearts.
     */
    int num_xin = 5;            //显示几颗心

    private Context _context;
    int _xinxin_bg;             //心的背景
    int _xinxin_bghalf;         //半颗心的背景
    int _xinxin_bgone;          //一颗心的背景
    int xin_width;              //显示心的宽度
    int xin_height;             //显示心的高度
    int xin_space;              //显示的心之间的距离
    boolean silding;            //是否可以滑动

    /**
     * Width of one score unit in pixels, a tenth of the row's measured width, so ten units span
     * the row.
     */
    int chind_half_w;
    /**
     * Raw score from the last touch, in units of chind_half_w; getZdRatBarScore turns it into
     * 0..10.
     */
    public float zdratbar_score = 0;
    MyTouch touch;
    OnSlidingListener onSlidingListener;

    /**
     * Without attributes, the drawable ids, sizes and spacing stay 0 and sliding stays false, so
     * no touch listener is installed.
     */
    public ZdRatingBar(Context context) {
        super(context);
        _context = context;
        initView(context);
    }

    public ZdRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        // Values are read by index, so 0 to 6 must match the order of attributes in
        // R.styleable.ZdRatingBar, with index 4 going to the width and 3 to the height; missing
        // attributes fall back to 0 or false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZdRatingBar);
        _xinxin_bg = typedArray.getResourceId(0, 0);
        _xinxin_bghalf = typedArray.getResourceId(1, 0);
        _xinxin_bgone = typedArray.getResourceId(2, 0);
        xin_width = typedArray.getDimensionPixelSize(4, 0);
        xin_height = typedArray.getDimensionPixelSize(3, 0);
        xin_space = typedArray.getDimensionPixelSize(5, 0);
        silding = typedArray.getBoolean(6, false);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // The first heart has no left margin and the remaining num_xin - 1 get xin_space on the
        // left, so gaps appear only between hearts; onDrowView follows the same rule.
        ImageView imageView_1 = new ImageView(context);
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(xin_width, xin_height);
        params_1.setMargins(0, 0, 0, 0);
        imageView_1.setLayoutParams(params_1);
        imageView_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView_1.setBackgroundResource(_xinxin_bg);
        addView(imageView_1);
        for (int i = 0; i < num_xin - 1; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xin_width, xin_height);
            params.setMargins(xin_space, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(_xinxin_bg);
            addView(imageView);
        }
        // Measures right after the children are added, before any layout pass, so the width comes
        // from the fixed heart sizes and margins. Example with no padding: hearts 40 px wide with
        // 10 px spacing give 5*40+4*10 = 240, so one unit is 24 px.
        chind_half_w = getWidth(this) / 10;

        // The touch listener is only installed here, at construction.
        if (silding) {
            touch = new MyTouch(this, chind_half_w);
            setOnTouchListener(touch);
        }
    }

    /**
     * Touch handler that maps the finger's x position inside the bar to a score; the unit width it
     * divides by is read from the outer chind_half_w field.
     */
    class MyTouch implements OnTouchListener {
        private ZdRatingBar bar;

        public MyTouch(ZdRatingBar bar, int chind_half_w) {
            this.bar = bar;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw x minus local x is the bar's left edge on screen, so subtracting it from a raw x
            // below gives the finger's x within the bar.
            float x_panrent = event.getRawX() - event.getX();
            boolean result = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    float x_up = event.getRawX();
                    // Example: with 24 px units, lifting at 100 px gives 4.17, which
                    // getZdRatBarScore rounds up to 5 and which is drawn as two full hearts and a
                    // half.
                    zdratbar_score = (x_up - x_panrent) / chind_half_w;
                    setZdRatScore("" + getZdRatBarScore());
                    if (onSlidingListener != null) {
                        onSlidingListener.onSlidingListener(getZdRatBarScore());
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    float x_down = event.getRawX();
                    zdratbar_score = (x_down - x_panrent) / chind_half_w;
                    setZdRatScore("" + getZdRatBarScore());
                    if (onSlidingListener != null) {
                        onSlidingListener.onSlidingListener(getZdRatBarScore());
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x_move = event.getRawX();
                    zdratbar_score = (x_move - x_panrent) / chind_half_w;
                    setZdRatScore("" + getZdRatBarScore());
                    if (onSlidingListener != null) {
                        onSlidingListener.onSlidingListener(getZdRatBarScore());
                    }
                    // MOVE returns false while DOWN, UP and CANCEL return true; the score is still
                    // updated and reported on every move.
                    result = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    result = true;
                    break;
            }
            // Every touch event is logged to standard output with the value returned.
            System.out.println("activity touch: " + result);
            return result;
        }
    }

    private int getWidth(View view) {
        // Both specs are UNSPECIFIED with size 0, so the view reports the size its children ask
        // for rather than a size imposed by a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * Maps the raw score to whole half-heart units: above 9 gives 10, below 1 gives 0, and
     * anything between is rounded up, so 1.2 becomes 2 and exactly 9 stays 9.
     */
    public float getZdRatBarScore() {
        return (zdratbar_score > 9) ? 10 : (
                zdratbar_score < 1 ? 0 : (float) Math.ceil(zdratbar_score));
    }

    public void setZdRatScore(String f_score) {
        // Null or blank input counts as 0; any other text must be a number that BigDecimal can
        // parse, or its constructor throws NumberFormatException.
        if (f_score == null || "".equals(f_score.trim())) {
            f_score = "0";
        }
        // Rounds half up to an int and clamps to 0..10 before drawing, so "4.5" draws 5 half
        // hearts and "12" draws 10.
        int i_score = new BigDecimal(f_score).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (i_score > 10) {
            onDrowView(10);
        } else if (i_score < 0) {
            onDrowView(0);
        } else {
            onDrowView(i_score);
        }
    }

    /**
     * Rebuilds the row from scratch for a count of half hearts. Example: 7 gives 3 full hearts,
     * one half heart and 5-3-1 = 1 empty; 10 gives 5 full and none empty; 0 gives 5 empty.
     */
    private void onDrowView(int half_xin) {
        removeAllViews();
        int one_xin_count = half_xin / 2;                          //实心心的数量
        int is_you_half_xin = half_xin % 2;                        //是否有半颗心
        int sy_xin_count = is_you_half_xin == 0 ? num_xin - one_xin_count : num_xin - one_xin_count - 1;

        // params carries the left gap for every heart but the first, which gets params_n; each
        // branch below checks whether it is placing the first heart to choose between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xin_width, xin_height);
        params.setMargins(xin_space, 0, 0, 0);
        LinearLayout.LayoutParams params_n = new LinearLayout.LayoutParams(xin_width, xin_height);
        params_n.setMargins(0, 0, 0, 0);

        for (int j = 0; j < one_xin_count; j++) {
            if (j == 0) {
                ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(params_n);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(_xinxin_bgone);
                addView(imageView);
            } else {
                ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(_xinxin_bgone);
                addView(imageView);
            }
        }
        if (is_you_half_xin == 1) {
            // With no full hearts, the half heart is the first child and so gets no left margin.
            if (one_xin_count == 0) {
                ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(params_n);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(_xinxin_bghalf);
                addView(imageView);
            } else {
                ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(_xinxin_bghalf);
                addView(imageView);
            }
            if (sy_xin_count > 0) {
                for (int j = 0; j < sy_xin_count; j++) {
                    ImageView imageView_n = new ImageView(_context);
                    imageView_n.setLayoutParams(params);
                    imageView_n.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView_n.setBackgroundResource(_xinxin_bg);
                    addView(imageView_n);
                }
            }
        } else {
            if (sy_xin_count > 0) {
                for (int j = 0; j < sy_xin_count; j++) {
                    // An empty heart is the first child only when there are neither full nor half
                    // hearts, and then it needs params_n.
                    if (one_xin_count == 0) {
                        if (j == 0) {
                            ImageView imageView = new ImageView(_context);
                            imageView.setLayoutParams(params_n);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setBackgroundResource(_xinxin_bg);
                            addView(imageView);
                        } else {
                            ImageView imageView = new ImageView(_context);
                            imageView.setLayoutParams(params);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setBackgroundResource(_xinxin_bg);
                            addView(imageView);
                        }
                    } else {
                        ImageView imageView = new ImageView(_context);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setBackgroundResource(_xinxin_bg);
                        addView(imageView);
                    }
                }
            }
        }
    }

    /**
     * The listener is called from the touch handler on each DOWN, MOVE and UP with the clamped
     * score, and never when setZdRatScore is called directly.
     */
    public void setOnSlidingListener(final OnSlidingListener listener) {
        this.onSlidingListener = listener;
    }


    /**
     * Callback carrying the score from getZdRatBarScore, 0 to 10 in half-heart units.
     */
    public interface OnSlidingListener {
        //回调事件。
        public void onSlidingListener(float score);
    }
}
