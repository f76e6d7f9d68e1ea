/*
 * Builds a vertical, centred pair in code: an ImageView above a grey 14 sp TextView, with 12 dp
 * between them. Callers set the picture, plain or HTML text, and a listener. Only taps on the text
 * reach the listener, and only when one is set.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picture and hint shown in place of an empty list (set with ListView.setEmptyView). The hint may
 * carry HTML, and a tap on it can start the "create" action of the screen.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private OnTextViewClickListener onTextViewClickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 12 dp to pixels, giving 24 px at density 2.
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        addView(textView, lp);
        // The listener is read at tap time, so setOnTextViewClickListener may be called before or
        // after the view is shown; taps made before it is set do nothing.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTextViewClickListener != null) {
                    onTextViewClickListener.viewClick(v);
                }
            }
        });
    }

    public void setImageRource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setH5Text(String html) {
        // null shows empty text; any other string is parsed as HTML, so "<b>New</b>" shows in
        // bold.
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    public void setOnTextViewClickListener(OnTextViewClickListener listener) {
        this.onTextViewClickListener = listener;
    }

    public interface OnTextViewClickListener {
        void viewClick(View view);
    }
}
