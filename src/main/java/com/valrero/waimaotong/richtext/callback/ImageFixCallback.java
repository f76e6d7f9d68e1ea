/*
 * Callback handed an ImageHolder and whether its image is ready.
 */
package com.valrero.waimaotong.richtext.callback;

import com.valrero.waimaotong.richtext.ImageHolder;

public interface ImageFixCallback {

    void onFix(ImageHolder holder, boolean isImageReady);
}
