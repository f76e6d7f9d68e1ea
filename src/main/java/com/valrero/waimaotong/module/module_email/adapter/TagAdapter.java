/*
 * Adapter for a wrapping row of contact tags: a title label first, then one tag per LinkMan, then
 * an editable text field last where new addresses are typed. onlyAddAll and clearAndAddAll build
 * this shape by wrapping the caller's list between two placeholder entries with id "-1". getView
 * picks each row's layout from its position alone, so the list must be filled through those two
 * methods. Text typed in the last field reaches the host through OnEditTextListener, while taps on
 * middle tags go to OnImgBtnListener along with whether the tag's value is an email address. The
 * most recently built edit field is kept so setEditRequestFocus can focus it.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.flowlayout.OnInitSelectedPosition;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    private final List<LinkMan> mDataList;
    OnEditTextListener onEditTextListener;
    OnImgBtnListener onImgBtnListener;
    /**
     * Position reported as selected by isSelectedPosition; it is public, set from outside, and
     * defaults to 0, which is the title row.
     */
    public int position;

    public TagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isShowAddBtn = true;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        if (position == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_one, null);

        } else if (position == mDataList.size() - 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_last_edit, null);

        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        }

        if (position == 0) {

            final TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_tag.setText(mDataList.get(position).getName());

        }else if (position == mDataList.size() - 1) {

            // Because views are never reused, this field always points at the newest edit field
            // built for the last row.
            edit_text = (EditText) view.findViewById(R.id.tv_tag);
            // The field starts with a single space and the cursor after it; trimming turns that
            // space into empty text, so it can never fire clickEnter on its own.
            edit_text.setText(" ");
            Editable text = edit_text.getText();
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
            edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Reports the trimmed text both when the field gains focus and when it loses
                    // it.
                    if (onEditTextListener != null) {
                        String name = edit_text.getText().toString();
                        name = name.trim();
                        onEditTextListener.hasFocus(hasFocus, name);
                    }
                }
            });
            edit_text.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is matched on the listener's keyCode and Enter on the event's own code.
                    // Both key-down and key-up arrive here.
                    if (keyCode == KeyEvent.KEYCODE_BACK ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        String name = edit_text.getText().toString().trim();
                        if (!"".equals(name)) {
                            if (onEditTextListener != null) {
                                // The text is cleared before the listener is called, so the key-up
                                // that follows a key-down finds empty text and one press adds one
                                // name. Nothing is cleared when no listener is set.
                                edit_text.setText("");
                                onEditTextListener.clickEnter(name);
                            }
                        }
                    }
                    // Returning false lets the key continue to the view's and system's normal
                    // handling.
                    return false;
                }
            });

        } else {

            final TextView textView = (TextView) view.findViewById(R.id.tv_tag);
            final LinkMan linkMan = mDataList.get(position);
            String t = linkMan.getName();
            String value_email = linkMan.getValue();
            // A value that is not an email address draws the tag in the selected state with white
            // text; an email value gets black text.
            final boolean is_email = StringUtils.isEmail(value_email);
            if (!is_email) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setTextColor(Color.parseColor("#000000"));
            }


            textView.setText(t);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImgBtnListener != null) {
                        // position and is_email are the values captured when this row was bound.
                        onImgBtnListener.onclickItem(textView, linkMan, position, is_email);
                    }
                }
            });

        }

        return view;
    }

    /**
     * Appends rather than replaces. Calling it twice without clearing leaves two titles and two
     * edit placeholders, and getView treats only the first and last items as special.
     */
    public void onlyAddAll(List<LinkMan> datas, String title) {
        LinkMan linkMan = new LinkMan();
        linkMan.setId("-1");
        linkMan.setName(title);
        mDataList.add(0, linkMan);
        mDataList.addAll(datas);
        LinkMan linkMan_last = new LinkMan();
        linkMan_last.setId("-1");
        // The visible text of this row is overwritten in getView with a single space, so this name
        // is not what the field shows.
        linkMan_last.setName("     ");
        mDataList.add(linkMan_last);

        notifyDataSetChanged();
    }

    /**
     * Clearing first gives exactly one title and one edit placeholder around datas.
     */
    public void clearAndAddAll(List<LinkMan> datas, String title) {
        mDataList.clear();
        onlyAddAll(datas, title);
    }

    public interface OnEditTextListener {
        public void hasFocus(boolean hasFocus, String etName);

        public void clickEnter(String etName);
    }

    public interface OnImgBtnListener {
        public void onclickItem(View view, LinkMan linkMan, int position, boolean isEmail);
    }

    @Override
    public boolean isSelectedPosition(int poi) {
        return poi == position;
    }

    /**
     * Set only by getView, so it is null until the last row has been drawn.
     */
    EditText edit_text;

    /**
     * Does nothing until the edit row exists. toggleSoftInput shows the keyboard when it is hidden
     * but hides it when it is already showing, so two calls in a row can close it.
     */
    public void setEditRequestFocus() {
        if (edit_text != null) {
            edit_text.setFocusable(true);
            edit_text.setFocusableInTouchMode(true);
            edit_text.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }

    public void setOnImgBtnListener(OnImgBtnListener onImgBtnListener) {
        this.onImgBtnListener = onImgBtnListener;
    }
}
