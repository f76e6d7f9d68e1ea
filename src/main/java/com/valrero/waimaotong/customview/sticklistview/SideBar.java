/*
 * Draws 27 index labels in equal cells down the view's height and maps the touch Y to one of them.
 * The choose field links the two paths: touch handling sets it and redraws, and drawing highlights
 * that cell. The listener is called only when the touched cell changes, so sliding within one
 * letter does not repeat the callback.
 */
package com.valrero.waimaotong.customview.sticklistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and "#" index beside a list. Touching or sliding over a letter reports it once
 * per change to the {@link OnTouchingLetterChangedListener}, which scrolls the list to it.
 */
public class SideBar extends View {
    /**
     * The order here fixes both the drawing order and the touch mapping; "#" is the last cell.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter; -1 means none and is the value between gestures.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height: 540 px gives cells of 20 px.
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#4b73ed") : Color.parseColor("#666666"));
            // The baseline is three quarters down the cell, so the text sits roughly centred in
            // its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting the finger clears the highlight and the shaded background but does not call the
        // listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            return true;
        }
        setBackgroundColor(Color.parseColor("#22000000"));
        // Y maps linearly to a cell: at 540 px height, y = 100 gives 100 / 540 × 27 = 5, which is
        // "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A touch dragged below the view gives 27 or more and is ignored; the cast rounds toward
        // zero, so a touch just above the top still counts as "A".
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Returning true for ACTION_DOWN keeps the moves of the same gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
