/*
 * Shows an image beside a text label inside an inflated layout, with a selected look and an
 * unselected look, each made of an image resource and a text color read from XML attributes. The
 * constructors that get attributes read them first in initAttr. Then init inflates the layout,
 * sets the label and applies the unselected look. The single-argument constructor skips initAttr,
 * so every resource and color stays 0 and the label stays null. A click never flips the state by
 * itself: onClick reports the current isSelected to the listener, and only setSelectCheck changes
 * the state and the look.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/**
 * 水平布局
 */
public class ImgTextHChangeTextView extends LinearLayout implements View.OnClickListener {

    private TextView tv_content_text;//左边图片--》右边文字

    private ImageView img_left;//左边图片

    private int selecttrue_img_resid;//选中图片

    private int selectflase_img_resid;//非选中图片

    private int selecttrue_textcolor;//选中文字颜色

    private int selectfasle_textcolor;//非选中文字颜色

    private Drawable selecttrue_img_draw;

    private Drawable selectfalse_img_draw;

    private String select_text;//文字

    /**
     * Alignment code from attribute index 5, defaulting to 1. In init, 0 gives LEFT, 2 gives
     * RIGHT, and 1 or any other value gives CENTER.
     */
    private int textCentenerType;

    /**
     * Written only by setSelectCheck; the click path reads it but never changes it.
     */
    private boolean isSelected = false;

    private LinearLayout ll_parent;


    public ImgTextHChangeTextView(Context context) {
        super(context);
        init(context);
    }

    public ImgTextHChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(context, attrs);

        init(context);
    }

    public ImgTextHChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);

        init(context);
    }


    /**
     * Reads the TypedArray by position, so each index must match the attribute order in the
     * styleable. Missing resource and color attributes fall back to 0. The array is recycled after
     * every read is done.
     */
    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.imgtextchangeview);

        // 属性下标对应 R.styleable.imgtextchangeview 中的顺序
        selecttrue_img_resid = typedArray.getResourceId(3, 0);

        selectflase_img_resid = typedArray.getResourceId(4, 0);

        selecttrue_textcolor = typedArray.getColor(1, 0);

        selectfasle_textcolor = typedArray.getColor(2, 0);

        select_text = typedArray.getString(0);
        textCentenerType = typedArray.getInt(5, 1);
        selecttrue_img_draw = context.getResources().getDrawable(selecttrue_img_resid);
        selectfalse_img_draw = context.getResources().getDrawable(selectflase_img_resid);
        typedArray.recycle();

    }

    private void init(Context context) {
        // Attaches the inflated layout to this view, so the child views are looked up inside it.
        // This must run after initAttr because the steps below read the attribute fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_textimage_h_change, this, true);
        img_left = (ImageView) view.findViewById(R.id.img_left);

        tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ViewGroup.LayoutParams layout = ll_parent.getLayoutParams();
        setLayoutParams(layout);
        // Example: textCentenerType 2 aligns the content right. With the single-argument
        // constructor the field is 0, so the content aligns left rather than at the default
        // center.
        if (textCentenerType == 0) {
            ll_parent.setGravity(Gravity.LEFT);
        } else if (textCentenerType == 2) {
            ll_parent.setGravity(Gravity.RIGHT);
        } else {
            ll_parent.setGravity(Gravity.CENTER);
        }

        tv_content_text.setText(select_text);

        tv_content_text.setTextColor(selectfasle_textcolor);

        img_left.setImageResource(selectflase_img_resid);


        // The whole view is its own click target, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }

    /**
     * Stores the new state and switches the text color and the image resource to the matching
     * pair, so the look follows the last value passed here.
     */
    public void setSelectCheck(boolean isSeleted) {
        isSelected = isSeleted;
        if (isSelected) {
            tv_content_text.setTextColor(selecttrue_textcolor);
            img_left.setImageResource(selecttrue_img_resid);
        } else {
            tv_content_text.setTextColor(selectfasle_textcolor);
            img_left.setImageResource(selectflase_img_resid);
        }
    }

    /**
     * Passes the state as it was before the click. A listener that wants a toggle calls
     * setSelectCheck with the opposite value.
     */
    private void checkSelect() {
        if (onClickImgTextListener != null) {
            onClickImgTextListener.onClickSelectImgtext(isSelected);
        }
    }

    public interface OnClickImgTextListener {
        void onClickSelectImgtext(boolean isSelect);
    }

    OnClickImgTextListener onClickImgTextListener;

    public void setOnClickImgTextListener(OnClickImgTextListener onClickImgTextListener) {
        this.onClickImgTextListener = onClickImgTextListener;
    }

    @Override
    public void onClick(View view) {
        checkSelect();

    }
}
