/*
 * Holds three static, mutable image widths shared across the process, each starting at zero.
 */
package com.valrero.waimaotong.utils;

public class CommonContent {
    public static int im_one_img_w = 0;
    public static int im_two_img_w = 0;
    public static int im_three_img_w = 0;
}
