/*
 * Touch listener that counts presses. The first ACTION_DOWN records its time and calls
 * onNoDoubleClickOne. The second calls onNoDoubleClickTwo only if it came less than 600 ms after
 * the first, and then the counter and both times reset, so the third press starts a new pair.
 */
package com.valrero.waimaotong.customevent;

import android.view.MotionEvent;
import android.view.View;

public abstract  class OnDoubleClick implements View.OnTouchListener {
    long secClick = 0;
    long firClick = 0;
    int count = 0;//连续点击次数

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                count = count + 1;
                if(count == 1){
                    firClick = System.currentTimeMillis();
                    onNoDoubleClickOne(v);
                }else  if (count == 2) {
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < 600) {//判断两次按下的时间差
                        onNoDoubleClickTwo(v);
                    }
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }
                break;
        }
        // Returning true consumes every touch event, so the view's own click handling never runs.
        return true;
    }

    public abstract void onNoDoubleClickOne(View v);
    public  abstract void onNoDoubleClickTwo(View v);
}
