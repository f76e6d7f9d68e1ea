/*
 * A two-tab switch: two text labels sit on a shared LinearLayout whose background image shows
 * which side is active. A side is chosen by a tap, through onClick, or from code, through select.
 * Either way the background of that LinearLayout switches between the left and right images. The
 * chosen label gets the selected color and the other gets the default color, and an optional
 * listener is told 0 for left or 1 for right. Sizes and texts come from XML attributes before init
 * builds the views. setParam can later replace the text size, colors and backgrounds, after which
 * initViewParam redraws everything with the left side active.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.system.SystemConfigUtil;

import java.util.Map;

public class SegmentView extends RelativeLayout implements View.OnClickListener {
    /*
     * 两个TabText的值
     */
    private String leftText = "";
    private String rightText = "";

    private TextView tv_left;
    private TextView tv_right;
    private LinearLayout ll;

    private OnListener listener;

    /*
     * tab的宽度、高度
     */
    private int tab_width;
    private int tab_height;

    /*
     * 字大小
     */
    private float tab_text_size = 14;

    /*
     * 字颜色选中
     */
    private String selectColor = "#4b73ed";

    /*
     * 字颜色默认
     */
    private String defaultColor = "#FFFFFF";

    /**
     * Background resources for the left-active and right-active states; they are applied to ll,
     * not to the labels.
     */
    private int liftBG = R.mipmap.icon_seg1;
    private int rightBG = R.mipmap.icon_seg2;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public SegmentView(Context context) {
        super(context);
        init();
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * Each key must be present with the right boxed type: textSize a Float, the two colors as hex
     * strings that Color.parseColor accepts, and liftBG and rightBG as Integers. A missing Float
     * or Integer key fails on unboxing. Because initViewParam runs last, the view goes back to the
     * left-selected state.
     */
    public void setParam(Map param) {
        this.tab_text_size = (Float) param.get("textSize");
        this.selectColor = (String) param.get("selectColor");
        this.defaultColor = (String) param.get("defaultColor");
        this.liftBG = (Integer) param.get("liftBG");
        this.rightBG = (Integer) param.get("rightBG");
        initViewParam();
    }

    public OnListener getListener() {
        return listener;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the stored texts and the labels together. setLeftText and setRightText, by contrast,
     * only store the value until initViewParam runs.
     */
    public void setText(String liftString, String rightString) {
        this.leftText = liftString;
        this.rightText = rightString;
        tv_left.setText(liftString);
        tv_right.setText(rightString);
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public int getTab_width() {
        return tab_width;
    }

    /**
     * Only stores the width; the layout width set in init is not recalculated.
     */
    public void setTab_width(int tab_width) {
        this.tab_width = tab_width;
    }

    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.custom);

        // 属性下标对应 R.styleable.custom 中的顺序
        leftText = typedArray.getString(0);
        rightText = typedArray.getString(1);
        // Dimensions are read in pixels and truncated to int. An absent width or height falls back
        // to SystemConfigUtil.dip2px of 184 or 33. The index order is 0 left text, 1 right text, 2
        // width, 3 text size, 4 height.
        tab_width = (int) typedArray.getDimension(2, SystemConfigUtil.dip2px(context, 184));
        tab_height = (int) typedArray.getDimension(4, SystemConfigUtil.dip2px(context, 33));
        // Defaults to 16, while the single-argument constructor keeps the field's 14. The value
        // goes to setTextSize, which reads it as sp.
        tab_text_size = typedArray.getFloat(3, (float) 16.0);

        typedArray.recycle();
    }

    /**
     * Has the same effect as tapping a label: 0 selects left and 1 selects right. Any other number
     * changes nothing and notifies no one.
     */
    public void select(int type) {
        switch (type) {
            case 0:
                ll.setBackgroundResource(liftBG);
                tv_left.setTextColor(Color.parseColor(selectColor));
                tv_right.setTextColor(Color.parseColor(defaultColor));
                if (listener != null) {
                    listener.onTextListener(0);
                }
                break;
            case 1:
                ll.setBackgroundResource(rightBG);
                tv_left.setTextColor(Color.parseColor(defaultColor));
                tv_right.setTextColor(Color.parseColor(selectColor));
                if (listener != null) {
                    listener.onTextListener(1);
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.segmentview, this, true);

        /**
         * 整体设置
         */
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl);
        // The cast holds only while rl's parent is a RelativeLayout. With the single-argument
        // constructor, tab_height is still 0 at this point.
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        rlLp.height = tab_height;
        rl.setLayoutParams(rlLp);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.linearLayout1);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) ll
                .getLayoutParams();
        // The strip spans both tabs: a tab_width of 300 px makes ll 600 px wide.
        lp3.width = tab_width * 2;
        ll.setLayoutParams(lp3);

        // Runs last so it can rely on tv_left, tv_right and ll having been found.
        initViewParam();
    }

    public void initViewParam() {
        tv_left.setTextSize(tab_text_size);
        tv_right.setTextSize(tab_text_size);
        tv_left.setText(leftText);
        tv_right.setText(rightText);

        // Always starts on the left tab, and does so without calling the listener.
        tv_left.setTextColor(Color.parseColor(selectColor));
        tv_right.setTextColor(Color.parseColor(defaultColor));
        ll.setBackgroundResource(liftBG);
    }

    @Override
    public void onClick(View v) {
        // Matches by view id, so only the two labels registered in init reach a branch.
        switch (v.getId()) {
            case R.id.tv_left:
                ll.setBackgroundResource(liftBG);
                tv_left.setTextColor(Color.parseColor(selectColor));
                tv_right.setTextColor(Color.parseColor(defaultColor));
                if (listener != null) {
                    listener.onTextListener(0);
                }
                break;
            case R.id.tv_right:
                ll.setBackgroundResource(rightBG);
                tv_left.setTextColor(Color.parseColor(defaultColor));
                tv_right.setTextColor(Color.parseColor(selectColor));
                if (listener != null) {
                    listener.onTextListener(1);
                }
                break;

            default:
                break;
        }
    }

    public interface OnListener {
        void onTextListener(int type);
    }
}
