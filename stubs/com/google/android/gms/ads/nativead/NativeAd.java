// Stand-in for the ads SDK's native ad: a plain placeholder with fixed texts.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    /**
     * Fixed, unlike the SDK's served headline.
     */
    public String getHeadline() {
        return "Placeholder ad";
    }

    public String getBody() {
        return "Ads are not served here.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
