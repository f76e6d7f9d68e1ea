/*
 * Turns a subclass's row texts into views for a wheel. Both getItem and getEmptyItem go through
 * textView, which reuses a TextView handed back as convertView or builds a new one, and then set
 * the row's text. Observers are only kept in a DataSetObservable; no method of this class notifies
 * them.
 */
package com.valrero.waimaotong.customview.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are centred text lines; subclasses give the count and each row's text.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {
    protected Context context;
    /**
     * Keeps the observers added through registerDataSetObserver.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The row's text; null shows an empty row. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        CharSequence text = getItemText(index);
        // A null text becomes "", so a reused view never keeps the text of the row it showed
        // before.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // The empty row clears the text the same way, so a recycled view shows nothing.
        view.setText("");
        return view;
    }

    /**
     * A TextView passed back is reused as it is, with whatever styling it carries. Any other view,
     * including null, is ignored, and a new centred, single-line, 18sp dark grey TextView is made.
     */
    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF333333);
        view.setSingleLine(true);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
