// Stand-in for the billing library's processor. It always answers unpaid: initialising reports
// ready, every purchase ends in the handler's error method, and there are no owned purchases to
// reload. It checks and makes no licence key.
package j2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g_2 {
    public static final int BILLING_UNAVAILABLE = 3;

    private final m_2 handler;

    public g_2(Context context, String licenseKey, m_2 handler) {
        this.handler = handler;
    }

    public void P() {
        new Handler(Looper.getMainLooper()).post(handler::a);
    }

    public boolean b0(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(() -> handler.b(BILLING_UNAVAILABLE, null));
        return false;
    }

    public void d0() {
    }

    // a() ready, b() error, c() purchase history restored, d() product purchased.
    public interface m_2 {
        void a();

        void b(int errorCode, Throwable error);

        void c();

        void d(String productId, i_2 details);
    }
}
