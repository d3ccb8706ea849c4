// Stand-in for the ads SDK's native ad loader: a load hands a plain placeholder ad to the listener
// on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener onLoaded;

    private AdLoader(NativeAd.OnNativeAdLoadedListener onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void loadAd(AdRequest request) {
        // Always succeeds; the real loader can report failures to its AdListener.
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.onNativeAdLoaded(new NativeAd()));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onLoaded;

        public Builder(android.content.Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        // Loads never fail here, so the failure listener is never called.
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(onLoaded);
        }
    }
}
