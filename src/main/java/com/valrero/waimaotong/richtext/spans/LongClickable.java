/*
 * Contract for handling a long click on a view, returning a boolean.
 */
package com.valrero.waimaotong.richtext.spans;

import android.view.View;

public interface LongClickable {

    boolean onLongClick(View widget);
}
