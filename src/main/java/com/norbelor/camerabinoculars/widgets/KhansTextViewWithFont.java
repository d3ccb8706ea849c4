/*
 * Text view that reads a font name from its KhansTextViewWithFont styled attribute and applies the
 * typeface that FontLoader.load returns for it, once, during construction.
 */
package com.norbelor.camerabinoculars.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norbelor.camerabinoculars.R;

import fonts.FontLoader;

public class KhansTextViewWithFont extends AppCompatTextView {

    String mFontName;

    public KhansTextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = null;

        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.KhansTextViewWithFont);
            // Index 0 is the styleable's first attribute; it is null when the XML omits it, and
            // that null goes to FontLoader.
            mFontName = ta.getString(0);
            applyFont();
        } finally {
            // Recycled in finally so the array is returned even if loading the font throws.
            if (ta != null)
                ta.recycle();
        }
    }

    private void applyFont() {
        setTypeface(FontLoader.load(getContext(), mFontName));
    }
}
