/*
 * A search box made of an EditText and a separate hint label laid over it, inflated from a layout.
 * A TextWatcher hides the label whenever the field holds text and shows it when the field is
 * empty. It also forwards each new text to an optional change listener. Pressing Enter or Back
 * sends the trimmed text to an optional search listener, and the key still goes on to its normal
 * handling.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/**
 * 搜索框
 */
public class SeekSearchView extends LinearLayout {

    private EditText et_seek_search;

    private TextView tv_seek_hint;

    /**
     * Stays "" when no attributes are given. initAttr replaces it with the attribute at index 0,
     * which is null when that attribute is absent.
     */
    private String hint_text = "";


    public SeekSearchView(Context context) {
        super(context);
        init(context);
    }

    public SeekSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public SeekSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.seekSearchView);
        hint_text = typedArray.getString(0);

        typedArray.recycle();

    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_check_goods, this);

        et_seek_search = (EditText) findViewById(R.id.et_seek_search);

        tv_seek_hint = (TextView) findViewById(R.id.tv_seek_hint);

        // Null, or the literal string "null", falls back to 搜索. An empty string passes through, so
        // the single-argument constructor shows a blank label.
        if (hint_text == null || "null".equals(hint_text)) {
            tv_seek_hint.setText("搜索");
        } else {
            tv_seek_hint.setText(hint_text + "");
        }

        // mTextWatcher is a field initializer, so it is already built when init runs in the
        // constructor body.
        et_seek_search.addTextChangedListener(mTextWatcher);

        et_seek_search.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back and Enter both fire only on ACTION_DOWN, so one press calls seek once.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mOnSeekSearchListener != null) {
                        mOnSeekSearchListener.seek(getEditTestContent());
                    }
                }
                // Returning false leaves the key unhandled, so Back still goes on to its usual
                // handling after seek runs.
                return false;
            }
        });

    }

    /**
     * Trims surrounding spaces, so "  shoes " becomes "shoes". Returns "" if the EditText was
     * never looked up.
     */
    public String getEditTestContent() {
        return et_seek_search == null ? "" : et_seek_search.getText().toString().trim();
    }

    public interface OnSeekSearchListener {
        void seek(String content);
    }

    public void setOnSeekSearchListener(OnSeekSearchListener onSeekSearchListener) {
        this.mOnSeekSearchListener = onSeekSearchListener;
    }

    OnSeekSearchListener mOnSeekSearchListener;

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged for each edit, so temp holds the new text
            // by the time its length is checked.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_seek_search.getSelectionStart();
            editEnd = et_seek_search.getSelectionEnd();
            if (temp.length() > 0) {
                tv_seek_hint.setVisibility(View.GONE);
            } else {
                tv_seek_hint.setVisibility(View.VISIBLE);
            }
            // Unlike seek, the change listener receives the untrimmed text.
            if (onSeekTextChangedListener != null) {
                onSeekTextChangedListener.seekChanged(s.toString());
            }
        }
    };

    public void setOnSeekTextChangedListener(OnSeekTextChangedListener onSeekTextChangedListener) {
        this.onSeekTextChangedListener = onSeekTextChangedListener;
    }

    OnSeekTextChangedListener onSeekTextChangedListener;

    public interface OnSeekTextChangedListener {
        void seekChanged(String seekcontent);
    }


}
