/*
 * Long-click callback given the URL, returning a boolean to its caller.
 */
package com.valrero.waimaotong.richtext.callback;

public interface OnUrlLongClickListener {

    boolean urlLongClick(String url);
}
