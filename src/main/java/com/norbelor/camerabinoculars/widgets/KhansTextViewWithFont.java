package com.norbelor.camerabinoculars.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.c0_2;

import fonts.Asset_Ka_Itihas;

import styleable.FontAttrs;

/**
 * Text view whose typeface comes from a font name given in the layout attributes.
 */
public class KhansTextViewWithFont extends c0_2 {

    String mFontName;

    public KhansTextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = null;

        // The typed array is recycled even if reading the attribute or loading the font throws.
        try {
            ta = getContext().obtainStyledAttributes(attrs, FontAttrs.textView);
            mFontName = ta.getString(0);
            applyFont();
        } finally {
            if (ta != null)
                ta.recycle();
        }
    }

    private void applyFont() {
        setTypeface(Asset_Ka_Itihas.getTypeface(getContext(), mFontName));
    }
}
