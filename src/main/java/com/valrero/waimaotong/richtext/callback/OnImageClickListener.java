/*
 * Callback given all image URLs and the clicked image's index.
 */
package com.valrero.waimaotong.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    void imageClicked(List<String> imageUrls, int position);
}
