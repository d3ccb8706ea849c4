// Stand-in for the ads SDK's entry point (MobileAds): initialising reports ready on the main looper.
package c3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n_2 {
    public static void a(Context context, i3.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new i3.b_2()));
    }
}
