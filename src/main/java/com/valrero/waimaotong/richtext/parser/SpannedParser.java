/*
 * Converts a source string to Spanned text, loading images through the given ImageGetter.
 */
package com.valrero.waimaotong.richtext.parser;

import android.text.Html;
import android.text.Spanned;

public interface SpannedParser {

    Spanned parse(String source, Html.ImageGetter imageGetter);
}
