/*
 * Abstract ClickableSpan that also requires LongClickable's onLongClick, leaving both handlers to
 * subclasses.
 */
package com.valrero.waimaotong.richtext.spans;

import android.text.style.ClickableSpan;

public abstract class LongClickableSpan extends ClickableSpan implements LongClickable {

}
