/*
 * Long-click callback given all image URLs and the pressed index.
 */
package com.valrero.waimaotong.richtext.callback;

import java.util.List;

public interface OnImageLongClickListener {

    boolean imageLongClicked(List<String> imageUrls, int position);
}
