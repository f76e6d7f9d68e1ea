/*
 * Shows a styled dialog with a title, an optional image, a progress bar with a percentage, done
 * and total sizes in megabytes, and up to two buttons. mSetButton records button names and
 * callbacks, and onCreate wires the buttons once, so buttons must be configured before the first
 * show. setMax and setProgress use views found in onCreate, so they only work after the dialog has
 * been shown, and setMax should come first because the percentage divides by the bar's max.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrero.waimaotong.R;

import java.math.BigDecimal;

public class ProgressDialogDepth extends Dialog{

    private ImageView mImageView;
    private Button mLeftButtonView;
    private Button mRightButtonView;
    private View mVerticalDivider;
    private TextView mTitleView;

    /**
     * Button layout code, built up by changeButtonType: 0 none, 1 left only, 2 right only, 3 both.
     */
    private int mButtonType = 0;
    private String mTitle = null;

    private String mButtonNameLeft = null;
    private String mButtonNameRight = null;

    private OnButtonClick mListenerLeft = null;
    private OnButtonClick mListenerRight = null;

    private CommonDialogInterface mCommonDialogInterfaceLeft = null;
    private CommonDialogInterface mCommonDialogInterfaceRight = null;

    private ProgressBar mProgressBar;
    private TextView mProgressDone;
    private TextView mProgressTotal;
    private TextView mProgressPercent;

    private int mImgRes;

    public ProgressDialogDepth(Context context, String txt, int imgRes ) {
        super(context, R.style.CustomDialogStyle);
        mTitle = txt;
        mImgRes = imgRes;
    }

    /**
     * which 1 sets the left button and 2 sets the right button; any other value is ignored.
     * Calling this after onCreate has run updates the stored state but not the visible buttons.
     */
    public void mSetButton(String name, int which, CommonDialogInterface l){
        switch(which){
            case 1:
                mButtonNameLeft = name;
                mCommonDialogInterfaceLeft = l;
                mListenerLeft = new OnButtonClick(which);
                changeButtonType(which);
                break;
            case 2:

                mButtonNameRight = name;
                mCommonDialogInterfaceRight = l;
                mListenerRight = new OnButtonClick(which);
                changeButtonType(which);
                break;
        }
    }

    /**
     * Example trace: left then right goes 0 to 1, then from 1 with which 2 to 3. Setting left
     * twice keeps 1. Once the value is 3 it never changes, because 3 has no case here.
     */
    private void changeButtonType(int which){
        switch(mButtonType){
            case 0:
                mButtonType = which;
                break;
            case 1:
            case 2:
                if(which != mButtonType)
                    mButtonType = 3;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_horprogressdialog_depth);
        mVerticalDivider = (View)findViewById(R.id.vertical_divider);
        mLeftButtonView = (Button)findViewById(R.id.button_left);
        mRightButtonView = (Button)findViewById(R.id.button_right);
        mImageView = (ImageView)findViewById(R.id.title_img);
        mTitleView = (TextView)findViewById(R.id.title_txt);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mProgressPercent = (TextView)findViewById(R.id.progressPercent);
        mProgressDone = (TextView)findViewById(R.id.progressDone);
        mProgressTotal = (TextView)findViewById(R.id.progressTotal);

        if(mTitle != null)
            mTitleView.setText(mTitle);

        // A resource id of 0 means no image, and the image view is removed from the layout.
        if (mImgRes != 0) {
            mImageView.setImageResource(mImgRes);
        } else {
            mImageView.setVisibility(View.GONE);
        }

        // For type 0 no button is touched, so both keep the visibility defined in the layout.
        switch(mButtonType){
            case 1:
                mLeftButtonView.setVisibility(View.VISIBLE);
                mLeftButtonView.setOnClickListener(mListenerLeft);
                if(mButtonNameLeft != null)
                    mLeftButtonView.setText(mButtonNameLeft);
                break;
            case 2:
               mRightButtonView.setVisibility(View.VISIBLE);
               mRightButtonView.setOnClickListener(mListenerRight);
                if(mButtonNameRight != null)
                    mRightButtonView.setText(mButtonNameRight);
                break;
            case 3:
                // The divider between the buttons is shown only when both buttons are present.
                mVerticalDivider.setVisibility(View.VISIBLE);
                mLeftButtonView.setVisibility(View.VISIBLE);
                mRightButtonView.setVisibility(View.VISIBLE);
                mLeftButtonView.setOnClickListener(mListenerLeft);
                mRightButtonView.setOnClickListener(mListenerRight);
                if(mButtonNameLeft != null)
                    mLeftButtonView.setText(mButtonNameLeft);
                if(mButtonNameRight != null)
                    mRightButtonView.setText(mButtonNameRight);
                break;
        }
    }

    /**
     * Routes a tap to the callback for its side, identified by which.
     */
    public class OnButtonClick implements View.OnClickListener{
        private int which;

        /**
         * @param which 1 为左边按钮；2为右边按钮
         */
        public OnButtonClick(int which){
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            switch(which){
                case 1:
                    // Without a callback the button just dismisses. With a callback, dismissing is
                    // left to the callback, which receives this dialog and a null tag.
                    if(mCommonDialogInterfaceLeft != null)
                        mCommonDialogInterfaceLeft.onButtonClick(null, v, which, ProgressDialogDepth.this);
                    else dismiss();
                    break;
                case 2:
                    if(mCommonDialogInterfaceRight != null)
                        mCommonDialogInterfaceRight.onButtonClick(null, v, which, ProgressDialogDepth.this);
                    else dismiss();
                    break;
            }
        }
    }

    public void showMyCustomDialog(){
        show();
    }


    /**
     * mProgressBar is only set in onCreate, so calling this before the dialog is shown throws.
     */
    public void setMax(int max){
        mProgressBar.setMax(max);
        setMaxText(max);
    }

    public void setProgress(int progress){
        mProgressBar.setProgress(progress);
        setProgressText(progress);
    }

    /**
     * Example: max 10485760 and done 5242880 give percent 50 and done text 5.0. Done 1 of max 3
     * gives 33, because the float result is truncated. When max is 0 nothing is updated.
     */
    private void setProgressText(float done){
        float max = mProgressBar.getMax();

        if(max != 0){
            int percent = (int)(done * 100 / max);
            // Dividing by 1048576 converts bytes to MiB, and the value is rounded to two decimals
            // half-down. Converting back to float drops trailing zeros, so 5.00 shows as "5.0".
            BigDecimal bigDecimalDone = new BigDecimal(done/(1024*1024));
            // The percent text has no "%" sign, and the done text has no unit, while the total
            // text gets "M".
            mProgressPercent.setText(""+percent);
            mProgressDone.setText(""+(float)(bigDecimalDone.setScale(2,   BigDecimal.ROUND_HALF_DOWN).floatValue()));
        }
    }

    private void setMaxText(float max){
        // Total uses the same two-decimal MiB rounding as the done text and appends "M", so
        // 10485760 shows "10.0M".
        BigDecimal bigDecimalMax = new BigDecimal(max/(1024*1024));
        mProgressTotal.setText((bigDecimalMax.setScale(2,   BigDecimal.ROUND_HALF_DOWN).floatValue()) + "M");
    }
}
