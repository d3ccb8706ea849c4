/*
 * Carries the size, typeface, text color and background for the primary, secondary, tertiary and
 * call-to-action text of a native ad template, plus one overall background. Fields are read only
 * through getters and written only by the nested Builder. The Builder sets nothing but
 * backgroundColor, so every other field keeps its Java default of 0, 0f or null, and callers must
 * treat null typefaces and backgrounds as unset.
 */
package com.norbelor.camerabinoculars.adhelper;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class NativeAdStyle {
    private float primarySize;
    private float secondarySize;
    private float tertiarySize;
    private float ctaSize;

    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface tertiaryTypeface;
    private Typeface ctaTypeface;

    private int primaryTextColor;
    private int secondaryTextColor;
    private int tertiaryTextColor;
    private int ctaTextColor;

    /**
     * The only field a Builder can set; AdManager passes a default ColorDrawable here.
     */
    private ColorDrawable backgroundColor;

    private ColorDrawable primaryBackground;
    private ColorDrawable secondaryBackground;
    private ColorDrawable tertiaryBackground;
    private ColorDrawable ctaBackground;

    public ColorDrawable getPrimaryBackground(){
        return primaryBackground;
    }
    public float getPrimarySize() {
        return primarySize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public ColorDrawable getBackgroundColor() {
        return backgroundColor;
    }

    public ColorDrawable getSecondaryBackground(){
        return secondaryBackground;
    }
    public float getSecondarySize() {
        return secondarySize;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public ColorDrawable getTertiaryBackground(){
        return tertiaryBackground;
    }
    public float getTertiarySize() {
        return tertiarySize;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }


    public ColorDrawable getCtaBackground(){
        return ctaBackground;
    }
    public float getCtaSize() {
        return ctaSize;
    }

    public Typeface getCtaTypeface() {
        return ctaTypeface;
    }

    public int getCtaTextColor() {
        return ctaTextColor;
    }

    /**
     * Mutates one instance created in the constructor, and build() returns that same object.
     * Setters called after build() therefore change a style already handed out, and a second
     * build() returns the same instance.
     */
    public static class Builder {
        private NativeAdStyle style;

        public Builder() {
            style = new NativeAdStyle();
        }

        public Builder setBackgroundColor(ColorDrawable backgroundColor) {
            style.backgroundColor = backgroundColor;
            return this;
        }

        public NativeAdStyle build() {
            return style;
        }
    }
}
