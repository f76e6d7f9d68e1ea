/*
 * Shows an image above a text label in an inflated layout, with a selected look and an unselected
 * look, each made of an image resource and a text color from XML attributes. Attributes are read
 * into fields, then init inflates the layout and applies the unselected look. setSelectCheck is
 * the only place where the state and the look change. A click reports the current state to the
 * listener without changing it. The single-argument constructor skips attribute reading, leaving
 * colors and resources at 0 and the label null.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

public class ImgTextVChangeTextView extends LinearLayout implements View.OnClickListener {

    private TextView tv_content_text;//上边图片--》下边文字

    private ImageView img_left;//图片

    private int selecttrue_img_resid;//选中图片

    private int selectflase_img_resid;//非选中图片

    private int selecttrue_textcolor;//选中文字颜色

    private int selectfasle_textcolor;//非选中文字颜色

    private Drawable selecttrue_img_draw;

    private Drawable selectfalse_img_draw;

    private String select_text;//文字

    private boolean isSelected = false;




    public ImgTextVChangeTextView(Context context) {
        super(context);
        init(context);
    }

    public ImgTextVChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(context, attrs);

        init(context);
    }

    public ImgTextVChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);

        init(context);
    }


    /**
     * Reads by position from the vertical styleable: 0 is the text, 1 the selected color, 2 the
     * unselected color, 3 the selected image and 4 the unselected image. Absent colors and images
     * default to 0.
     */
    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.imgtextchangeview_v);

        // 属性下标对应 R.styleable.imgtextchangeview_v 中的顺序
        selecttrue_img_resid = typedArray.getResourceId(3, 0);

        selectflase_img_resid = typedArray.getResourceId(4, 0);

        selecttrue_textcolor = typedArray.getColor(1, 0);

        selectfasle_textcolor = typedArray.getColor(2, 0);

        select_text = typedArray.getString(0);

        selecttrue_img_draw = context.getResources().getDrawable(selecttrue_img_resid);
        selectfalse_img_draw = context.getResources().getDrawable(selectflase_img_resid);
        typedArray.recycle();

    }

    private void init(Context context) {
        // Inflated with attach set to true, so the child views live inside this view. The
        // attribute fields must already be filled when this runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_textimage_v_change, this, true);
        img_left = (ImageView) view.findViewById(R.id.img_left);

        tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);

        tv_content_text.setText(select_text);

        tv_content_text.setTextColor(selectfasle_textcolor);

        img_left.setImageResource(selectflase_img_resid);


        // The whole view is the click target, not only the image or the text.
        setOnClickListener(this);
    }

    /**
     * Overwrites the state and applies the matching color and image together, so the text and the
     * image never show different states.
     */
    public void setSelectCheck(boolean isSeleted){
        isSelected = isSeleted;
        if(isSelected){
            tv_content_text.setTextColor(selecttrue_textcolor);
            img_left.setImageResource(selecttrue_img_resid);
        }else{
            tv_content_text.setTextColor(selectfasle_textcolor);
            img_left.setImageResource(selectflase_img_resid);
        }
    }

    /**
     * Reports isSelected unchanged; toggling is left to the listener, through setSelectCheck.
     */
    private void checkSelect(){
        if(onClickImgTextListener!=null){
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
