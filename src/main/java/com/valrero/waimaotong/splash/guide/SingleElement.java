/*
 * Holds one element's start and end coordinates and alpha, plus its own Matrix and Paint, all
 * public and mutable. The alpha defaults of 1.0f are overwritten by the only constructor.
 */
package com.valrero.waimaotong.splash.guide;

import android.graphics.Matrix;
import android.graphics.Paint;

public class SingleElement {
    public float xStart;
    public float xEnd;
    public float yStart;
    public float yEnd;
    public float alphaStart = 1.0f;
    public float alphaEnd = 1.0f;
    public Matrix m = new Matrix();
    public Paint p = new Paint();

    public SingleElement(float xStart,float yStart,float xEnd,float yEnd,float alphaStart,float alphaEnd){
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
        this.alphaStart = alphaStart;
        this.alphaEnd = alphaEnd;
    }
}
