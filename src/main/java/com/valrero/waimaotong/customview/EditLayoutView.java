/*
 * Compound view that inflates layout_edit into itself: an EditText, an underline view and a label.
 * When the view is built from XML, the hint and label text come from the EditLayoutView styleable
 * attributes. The underline switches between two fixed colours as the field gains or loses focus.
 * getEditTestContent returns the trimmed text.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

public class EditLayoutView extends RelativeLayout{

    private  EditText edit_text;
    private   View view_line;
    private TextView tv_view1;
    private String edit_hint_text;
    private String textview_hint;

    /**
     * Built from code, initAttr is skipped, so init passes null hint and label text and both end
     * up empty.
     */
    public EditLayoutView(Context context) {
        super(context);
        init();
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttr must run before init, because init copies the attribute strings into the views.
        initAttr(context, attrs);
        init();
    }

    public EditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditLayoutView);
        // Indexes 0 and 1 follow the attribute order in the EditLayoutView styleable; a missing
        // attribute gives null.
        edit_hint_text = a.getString(0);
        textview_hint = a.getString(1);
        a.recycle();
    }
    private void init() {
        // Inflating with this view as the root attaches the layout's children directly, so
        // findViewById finds them right away.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_edit, this);
        edit_text = (EditText) findViewById(R.id.edit_text);
        view_line = findViewById(R.id.view_line);
        tv_view1 = (TextView) findViewById(R.id.tv_view1);
        edit_text.setHint(edit_hint_text);
        tv_view1.setText(textview_hint);
        edit_text.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                   view_line.setBackgroundColor(Color.parseColor("#fb6c70"));
                } else {
                    view_line.setBackgroundColor(Color.parseColor("#f2f2f2"));
                }
            }
        });
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged fires before afterTextChanged, so temp is current when it is read
            // there.
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit_text.getSelectionStart();
            editEnd = edit_text.getSelectionEnd();
            // Non-empty text hides the underline with GONE, and clearing the text shows it again.
            if(temp.length()> 0){
                view_line.setVisibility(View.GONE);
            }else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
    };
    public  void setEditTextEnabled(boolean _bool){
        edit_text.setEnabled(_bool);
    }
    public  void setEditText(String mstring){
        edit_text.setText(mstring);
    }
    /**获取edittext的内容**/
    public String getEditTestContent(){
        // Returns an empty string instead of throwing when the field was never found.
        if (edit_text==null){
            return "";
        }else {
            return edit_text.getText().toString().trim();
        }
    }


}
