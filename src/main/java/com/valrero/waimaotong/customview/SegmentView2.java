/*
 * A four-tab segmented switch built on a RelativeLayout. It inflates a layout that holds four
 * TextViews and a LinearLayout, and marks the selected tab by swapping the LinearLayout's
 * background image and recoloring the texts. Each constructor runs init, which makes this view the
 * click handler for all four texts and selects tab 0 without notifying anyone. A click goes
 * through onClick, which maps the clicked view's id to an index, calls select with it and then
 * reports that index to the registered OnListener, if one is set.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

public class SegmentView2 extends RelativeLayout implements View.OnClickListener{
    /**
     * 第一个view控件
     */
    private TextView tv_view1;
    /**
     * 第二个view控件
     */
    private TextView tv_view2;
    /**
     * 第三个view控件
     */
    private TextView tv_view3;
    /**
     * 第四个view控件
     */
    private TextView tv_view4;

    /**
     * Container whose background image marks the selected tab; select swaps it for one of four
     * mipmap images, one per index.
     */
    private LinearLayout ll;

    /**
     * View控件1的Text值
     */
    private String textview1_Text = "";
    /**
     * View控件2的Text值
     */
    private String textview2_Text = "";
    /**
     * View控件3的Text值
     */
    private String textview3_Text = "";
    /**
     * View控件4的Text值
     */
    private String textview4_Text = "";
    /**
     * Text字体的大小
     */
    private float tab_text_size = 14;
    /**
     * 选中Text字体的颜色
     */
    private String color_text_true = "#FFFFFF";
    /**
     * Text字体正常的颜色
     */
    private String color_text_false = "#4b73ed";

    /**
     * Receives the tab index after a user click; it may stay null, in which case clicks only
     * change the look.
     */
    private OnListener listener;

    /**
     * Every constructor only delegates to the matching super constructor and then calls init, so
     * the child views and the default selection exist before any other method is used.
     */
    public SegmentView2(Context context) {
        super(context);
        init();
    }

    public SegmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OnListener getListener() {
        return listener;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 选择显示切换的View,并改变被选择View的样式
     *
     * @param child 选择View的序号
     **/
    public void select(final int child) {
        // Each case sets the background for that index, gives the chosen text the selected color
        // and gives the other three the normal color; an index outside 0..3 matches no case and
        // leaves the display unchanged.
        switch (child) {
            case 0:
                ll.setBackgroundResource(R.mipmap.email_search_tab1);
                tv_view1.setTextColor(Color.parseColor(color_text_true));
                tv_view2.setTextColor(Color.parseColor(color_text_false));
                tv_view3.setTextColor(Color.parseColor(color_text_false));
                tv_view4.setTextColor(Color.parseColor(color_text_false));
                break;
            case 1:
                ll.setBackgroundResource(R.mipmap.email_search_tab2);
                tv_view1.setTextColor(Color.parseColor(color_text_false));
                tv_view2.setTextColor(Color.parseColor(color_text_true));
                tv_view3.setTextColor(Color.parseColor(color_text_false));
                tv_view4.setTextColor(Color.parseColor(color_text_false));
                break;
            case 2:
                ll.setBackgroundResource(R.mipmap.email_search_tab3);
                tv_view1.setTextColor(Color.parseColor(color_text_false));
                tv_view2.setTextColor(Color.parseColor(color_text_false));
                tv_view3.setTextColor(Color.parseColor(color_text_true));
                tv_view4.setTextColor(Color.parseColor(color_text_false));
                break;
            case 3:
                ll.setBackgroundResource(R.mipmap.email_search_tab4);
                tv_view1.setTextColor(Color.parseColor(color_text_false));
                tv_view2.setTextColor(Color.parseColor(color_text_false));
                tv_view3.setTextColor(Color.parseColor(color_text_false));
                tv_view4.setTextColor(Color.parseColor(color_text_true));
                break;
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as root and attach set to true adds the layout's children directly
        // under this view, so the lookups below search the inflated tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.segmentview2, this, true);

        tv_view1 = (TextView) v.findViewById(R.id.tv_view1);
        tv_view2 = (TextView) v.findViewById(R.id.tv_view2);
        tv_view3 = (TextView) v.findViewById(R.id.tv_view3);
        tv_view4 = (TextView) v.findViewById(R.id.tv_view4);
        // All four texts share this object as click handler, and onClick tells them apart by id.
        tv_view1.setOnClickListener(this);
        tv_view2.setOnClickListener(this);
        tv_view3.setOnClickListener(this);
        tv_view4.setOnClickListener(this);

        ll = (LinearLayout) v.findViewById(R.id.linearLayout1);

        //指定默认选择View
        select(0);
    }

    @Override
    public void onClick(View v) {
        // The view is restyled before the listener is called, so the new tab is already shown when
        // the callback runs; ids other than the four texts fall through with no effect.
        switch (v.getId()) {
            case R.id.tv_view1:
                select(0);
                if (listener != null) {
                    listener.onTextListener(0);
                }
                break;
            case R.id.tv_view2:
                select(1);
                if (listener != null) {
                    listener.onTextListener(1);
                }
                break;
            case R.id.tv_view3:
                select(2);
                if (listener != null) {
                    listener.onTextListener(2);
                }
                break;
            case R.id.tv_view4:
                select(3);
                if (listener != null) {
                    listener.onTextListener(3);
                }
                break;
        }
    }

    /**
     * Callback for user clicks, where position is 0 to 3 in the order of the four texts. It is not
     * called for the initial select(0) in init or for direct calls to select.
     */
    public interface OnListener {
        /**
         * 控件点击事件的监听
         *
         * @param position
         */
        public void onTextListener(int position);
    }
}
