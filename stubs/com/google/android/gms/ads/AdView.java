// Stand-in for the ads SDK's banner view: a load shows a plain placeholder on the main looper and
// reports it loaded; destroying removes it.
package c3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class h_2 extends FrameLayout {
    private b_2 listener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.parseColor("#FFF59D"));
            placeholder.setTextColor(Color.BLACK);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.k();
            }
        });
    }

    public void a() {
    }

    public void c() {
        removeAllViews();
    }
}
