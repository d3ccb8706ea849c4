// Stand-in for the ads SDK's native ad loader: a load hands a plain placeholder ad to the listener
// on the main looper.
package c3;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class d_2 {
    private final NativeAd.OnNativeAdLoadedListener onLoaded;

    private d_2(NativeAd.OnNativeAdLoadedListener onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.onNativeAdLoaded(new NativeAd()));
    }

    public static class a_2 {
        private NativeAd.OnNativeAdLoadedListener onLoaded;

        public a_2(android.content.Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        // Loads never fail here, so the failure listener is never called.
        public a_2 e(b_2 listener) {
            return this;
        }

        public d_2 a() {
            return new d_2(onLoaded);
        }
    }
}
