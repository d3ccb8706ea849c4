// Stand-in for the ads SDK's app-open ad: a load succeeds on the main looper; showing reports the
// ad shown, then dismissed, to the callback set with b().
package e3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c3.e_2;
import c3.j_2;
import c3.k_2;

public class a_2 {
    private j_2 callback;

    public static void a(Context context, String adUnitId, e_2 request, int orientation, a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void b(j_2 callback) {
        this.callback = callback;
    }

    public void c(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.e();
                callback.b();
            }
        });
    }

    // The load callback: b() loaded, a() failed.
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(k_2 loadAdError) {
        }
    }
}
