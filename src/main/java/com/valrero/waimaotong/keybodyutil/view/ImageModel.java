/*
 * Holds a flag string, an icon and a selected state for an item.
 */
package com.valrero.waimaotong.keybodyutil.view;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;//item的icon

    public boolean isSelected = false;//是否被选中
}
