/*
 * Builds a bottom menu fragment in code: a dimmed full-screen FrameLayout holding a vertical panel
 * with one button per other title, followed by a cancel button. The Builder fills the fields of
 * one sheet, and show() adds it over android.R.id.content; dismiss() removes it. The dismissed
 * flag limits removal to once per show. isCancel records whether an other button closed the sheet,
 * and onDestroyView passes that value to the listener's onDismiss.
 */
package com.valrero.waimaotong.customview.ActionSheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/**
 * Menu that rises from the bottom of the screen over a dimmed page: one button per title and a
 * cancel button. Colours come from the activity theme's ActionSheet attributes (style
 * ActionSheetStyleiOS7). Built with {@link #createBuilder(Context, FragmentManager)}.
 */
public class ActionSheet extends Fragment {
    private String cancelTitle = "Cancel";
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    private FragmentManager fragmentManager;
    /**
     * Starts true, so dismiss() on a sheet that was never shown does nothing; Builder.show sets it
     * to false.
     */
    private boolean dismissed = true;
    /**
     * Stays true unless an other button was tapped, so closing by cancel or by a tap outside
     * reports isCancel as true.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public void dismiss() {
        // Stops a second remove when, for example, a button is tapped again while the sheet is
        // leaving.
        if (dismissed) {
            return;
        }
        dismissed = true;
        // commitAllowingStateLoss lets the sheet close even after the activity has saved its
        // state; the removal is then not kept in that saved state.
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Reads the three colours from the activity theme; each one falls back to the default
        // shown when the theme does not set it.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
        int panelColor = a.getColor(R.styleable.ActionSheet_actionSheetPanelColor, Color.parseColor("#e6e6e6"));
        int buttonColor = a.getColor(R.styleable.ActionSheet_actionSheetButtonColor, Color.WHITE);
        int textColor = a.getColor(R.styleable.ActionSheet_actionSheetTextColor, Color.parseColor("#197ade"));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#88000000"));
        // The clickable root takes every tap over the page, so views beneath the sheet get none;
        // it only closes the sheet when setCancelableOnTouchOutside(true) was called.
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the panel's padding are consumed here and do not reach the root's
        // outside-tap listener.
        panel.setClickable(true);
        panel.setBackgroundColor(panelColor);
        int pad = (int) (8 * density);
        panel.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            // The first button has no top margin and each later one has a 1 px margin, so the
            // panel colour shows as a thin line between buttons.
            panel.addView(createButton(context, otherTitles[i], buttonColor, textColor, density),
                    buttonParams(i == 0 ? 0 : 1));
            // getChildAt(i) is the button just added, because the panel holds only title buttons
            // until the loop ends.
            panel.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the listener call and dismiss, so onDestroyView reports this
                    // closing as not cancelled.
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
        }
        TextView cancel = createButton(context, cancelTitle, buttonColor, textColor, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        // Cancel sits below the other buttons with a gap equal to the panel padding, which is 8 dp
        // (16 px at density 2).
        panel.addView(cancel, buttonParams(pad));
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static TextView createButton(Context context, String title, int bg, int textColor, float density) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(bg);
        // Minimum height of 44 dp, which is 132 px at density 3.
        button.setMinHeight((int) (44 * density));
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the sheet as closed however its view went away, including removal by the system,
        // then tells the listener.
        dismissed = true;
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * The sheet is created at once, and each setter writes straight into its fields; show()
         * returns this same instance.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.fragmentManager = fragmentManager;
            sheet.dismissed = false;
            // Added to android.R.id.content, the activity's content frame, under the tag
            // "actionSheet", so it covers the whole content area.
            fragmentManager.beginTransaction().add(android.R.id.content, sheet, "actionSheet")
                    .commitAllowingStateLoss();
            return sheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
