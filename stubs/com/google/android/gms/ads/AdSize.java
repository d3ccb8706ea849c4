// Stand-in for the ads SDK's banner size: the given width in dp, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;
    /**
     * Fixed here; real adaptive banner heights vary with width.
     */
    private final int heightDp = 50;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
