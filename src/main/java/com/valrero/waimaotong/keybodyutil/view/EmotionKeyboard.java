/*
 * Couples a chat input bar's edit field, send button, attachment strip and a panel view so that
 * the panel and the soft keyboard take turns on screen. Callers start with with(activity), chain
 * the bind and set calls, and finish with build(), which fixes the window's soft input mode and
 * hides the keyboard. Every show or hide of the panel goes through showEmotionLayout and
 * hideEmotionLayout, which also notify the optional listener. The send button's enabled state is
 * worked out again from the edit text, the hasAttachments flag and the strip's visibility whenever
 * one of them changes.
 */
package com.valrero.waimaotong.keybodyutil.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 聊天输入栏的面板开关: the panel button toggles the attachment panel (emotion view) against the
 * soft keyboard; the content view above keeps its height while they swap. The send button is
 * enabled only while there is text or an attachment strip.
 */
public class EmotionKeyboard {
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;
    private Button mSendBtn;
    private LinearLayout mHorScroll;
    /**
     * Set only through horScrollviewChange; it is one of the three conditions that enable the send
     * button.
     */
    private boolean hasAttachments;
    private OnlistenerKeyBoardShowOrHind listener;

    /**
     * Told after the panel opens (show) or closes (hind), not when the keyboard alone changes.
     */
    public interface OnlistenerKeyBoardShowOrHind {
        void show();

        void hind();
    }

    /**
     * Entry point of the chain; the input method service is fetched once here and reused by
     * showSoftInput and hideSoftInput.
     */
    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        if (editText != null) {
            // A tap that ends while the panel is up closes the panel and brings the keyboard back;
            // returning false lets the edit field still handle the touch, so focus and cursor
            // placement still happen.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                        hideEmotionLayout(true);
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new android.text.TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(android.text.Editable s) {
                    // Runs after each edit, so deleting the last character disables the send
                    // button unless an attachment keeps it on.
                    updateSendBtn();
                }
            });
        }
        return this;
    }

    public EmotionKeyboard bindToSendBtn(Button sendBtn) {
        mSendBtn = sendBtn;
        return this;
    }

    public EmotionKeyboard bindToHorscroll(LinearLayout horScroll) {
        mHorScroll = horScroll;
        return this;
    }

    /** The button opens/closes the panel; hidden=true when the bar's edit field is hidden. */
    public EmotionKeyboard bindToEmotionButton(View emotionButton, boolean hidden) {
        // Both branches read mEmotionLayout, so setEmotionView has to be called before the first
        // click.
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionLayout.isShown()) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window first gains focus, and
        // ADJUST_RESIZE shrinks the window above the keyboard instead of panning it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        updateSendBtn();
        return this;
    }

    public void setOnlistenerKeyBoardShowOrHind(OnlistenerKeyBoardShowOrHind l) {
        listener = l;
    }

    /** Whether the attachment strip is shown, which allows sending without text. */
    public void horScrollviewChange(boolean shown) {
        hasAttachments = shown;
        updateSendBtn();
    }

    private void updateSendBtn() {
        if (mSendBtn != null) {
            boolean hasText = mEditText != null && mEditText.getText().length() > 0;
            // Example: empty text with the strip visible still enables sending; empty text,
            // hasAttachments false and no strip shown disables it.
            mSendBtn.setEnabled(hasText || hasAttachments || (mHorScroll != null && mHorScroll.isShown()));
        }
    }

    /** Closes the panel on Back; true when it was open. */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            // false: Back only closes the panel and leaves the keyboard down.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /** Height the soft keyboard takes now, 0 while it is hidden. */
    public int getSupportSoftInputHeight() {
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // The visible frame ends where the keyboard starts; with a 1920-pixel root view and a
        // frame bottom of 1200 the result is 720. The max keeps it at 0 when the frame reaches
        // past the root view's height.
        return Math.max(0, screenHeight - r.bottom);
    }

    private void showEmotionLayout() {
        // The keyboard goes down first so the two are never requested open together.
        hideSoftInput();
        mEmotionLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.show();
        }
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        // The guard makes a second close a no-op, so hind fires once per close.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
            if (listener != null) {
                listener.hind();
            }
        }
    }

    private void showSoftInput() {
        if (mEditText != null) {
            // Focus comes first, since showSoftInput acts on the view that is to receive input.
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            // Uses the edit field's window token; with no edit field bound nothing is hidden.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
