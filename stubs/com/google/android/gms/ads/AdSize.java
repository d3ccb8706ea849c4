// Stand-in for the ads SDK's banner size: the given width in dp, 50 dp high.
package c3;

import android.content.Context;

public class f_2 {
    private final int widthDp;
    private final int heightDp = 50;

    private f_2(int widthDp) {
        this.widthDp = widthDp;
    }

    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp);
    }

    public int e(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
