/*
 * Groups a page's background, its SingleElement list (initially empty) and a Fragment field left
 * null until assigned.
 */
package com.valrero.waimaotong.splash.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SinglePage {
    public Drawable mBackground;
    public List<SingleElement> mElementsList = new ArrayList<>();
    public Fragment mCustomFragment;
}
