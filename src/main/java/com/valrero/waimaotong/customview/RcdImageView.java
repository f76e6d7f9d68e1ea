/*
 * An ImageView that hands every touch MotionEvent to an optional listener and then still lets
 * ImageView handle it. It also intercepts some hardware keys. The volume keys and D-pad up/down
 * are consumed on both press and release, so they never reach the default handling. Enter, Menu
 * and D-pad center are consumed too. On their first press the event is tracked, so that a long
 * press can be reported through onKeyLongPress. A flag then records whether the key is being held,
 * until it is released.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 扩展的ImageView，添加对屏幕触摸的监听
 * 触摸事件的MotionEvent对象会被传递给监听器
 */

public class RcdImageView extends ImageView
{
    private final String TAG="RcdImageView";
    public RcdImageView(Context context) {
        super(context);
    }

    public RcdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RcdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RcdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs,defStyleAttr);
    }

    //定义触摸事件接口
    public interface OnTouchEventListener
    {
        public void onTouchEventListener(MotionEvent e);
    }

    //获取用于存放事件监听器对象的变量
    OnTouchEventListener onTouchEventListener;

    //添加用于获取事件监听器对象的get(..)方法
    public OnTouchEventListener getOnTouchEventListener()
    {
        return onTouchEventListener;
    }

    //添加用于设置事件监听器对象的set(...)方法
    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener)
    {
        this.onTouchEventListener = onTouchEventListener;
    }

    //重写触摸屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //将触摸屏事件通知事件监听器
        if(onTouchEventListener!=null)
        {
            // The listener sees the event before ImageView does. The return value still comes from
            // super, so the listener cannot consume the touch.
            onTouchEventListener.onTouchEventListener(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set to true when a long press or a repeated key-down is seen, and cleared by the matching
     * key-up.
     */
    private boolean lockLongPressKey = false;

    /**
     * 处理长按键监听事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        //标记正在长按
        lockLongPressKey = true;
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * 处理键盘抬起事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "---->> onKeyUp():keyCode="+keyCode );
        // Returning true marks the release of these keys as handled, so super.onKeyUp is skipped
        // for them.
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN :
            case KeyEvent.KEYCODE_VOLUME_UP :
            case KeyEvent.KEYCODE_DPAD_DOWN :
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;

            case KeyEvent.KEYCODE_ENTER :
            case KeyEvent.KEYCODE_MENU :
            case KeyEvent.KEYCODE_DPAD_CENTER :
                if (lockLongPressKey)
                    lockLongPressKey = false;
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 处理键盘按下事件
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "---->>onKeyDown():keyCode="+keyCode );
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN :
            case KeyEvent.KEYCODE_VOLUME_UP :
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN :
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;

            case KeyEvent.KEYCODE_ENTER :
            case KeyEvent.KEYCODE_MENU :
            case KeyEvent.KEYCODE_DPAD_CENTER :
                // A repeat count of 0 means the first down event, and startTracking is needed for
                // the framework to deliver onKeyLongPress later. Auto-repeat events, with count 1
                // and up, mark the key as held.
                if (event.getRepeatCount() == 0)
                {
                    event.startTracking();
                    lockLongPressKey = false;
                }
                else
                {
                    lockLongPressKey = true;
                }
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
