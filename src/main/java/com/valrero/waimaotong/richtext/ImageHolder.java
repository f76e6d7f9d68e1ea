package com.valrero.waimaotong.richtext;

/**
 * One image of a rich text, handed to {@link com.valrero.waimaotong.richtext.callback.ImageFixCallback}
 * to size it before it is drawn. No caller reads anything from it yet.
 */
public class ImageHolder {
}
