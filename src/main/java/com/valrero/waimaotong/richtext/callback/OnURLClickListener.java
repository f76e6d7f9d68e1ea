/*
 * Callback given the clicked URL, returning a boolean to its caller.
 */
package com.valrero.waimaotong.richtext.callback;

public interface OnURLClickListener {
    boolean urlClicked(String url);
}
