/*
 * Builds a vertical layout with three child views, created in the constructor: a headline, a body
 * and a call-to-action button. setNativeAd fills in their text. setStyles changes only typeface,
 * size, colors and backgrounds, so it may run before or after setNativeAd without undoing it.
 */
package com.norbelor.camerabinoculars.adhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline, body and call to action, styled by a NativeAdStyle.
 */
public class TemplateView extends LinearLayout {
    /**
     * Created once in the constructor and never replaced, so styles and ad text always reach the
     * same three views.
     */
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        // Added in this order, so the headline is on top and the button at the bottom of the
        // vertical stack.
        addView(headlineView);
        addView(bodyView);
        addView(callToActionView);
    }

    /**
     * Applies only the values that are set: NativeAdStyle reads 0 or null for the others. The
     * body takes the secondary style, then the tertiary one where it is set.
     */
    public void setStyles(NativeAdStyle styles) {
        if (styles.getBackgroundColor() != null) {
            setBackground(styles.getBackgroundColor());
        }
        applyStyle(headlineView, styles.getPrimaryTypeface(), styles.getPrimarySize(),
                styles.getPrimaryTextColor(), styles.getPrimaryBackground());
        applyStyle(bodyView, styles.getSecondaryTypeface(), styles.getSecondarySize(),
                styles.getSecondaryTextColor(), styles.getSecondaryBackground());
        applyStyle(bodyView, styles.getTertiaryTypeface(), styles.getTertiarySize(),
                styles.getTertiaryTextColor(), styles.getTertiaryBackground());
        applyStyle(callToActionView, styles.getCtaTypeface(), styles.getCtaSize(),
                styles.getCtaTextColor(), styles.getCtaBackground());
    }

    /**
     * Each argument is skipped when unset: a null typeface or background, a size of 0 or less, or
     * a color of 0. Because a color of 0 is also fully transparent black, that color can never be
     * applied here. A size of 14 gives 14 sp, which follows the user's font scale.
     */
    private static void applyStyle(TextView view, Typeface typeface, float size, int textColor,
                                   ColorDrawable background) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        if (background != null) {
            view.setBackground(background);
        }
    }

    /**
     * Only the text comes from the ad; a null headline, body or call to action shows as empty
     * text.
     */
    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
