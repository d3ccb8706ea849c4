package util;

import android.content.res.Resources;

public class DisplayUtils {

    /**
     * Density-independent pixels to pixels at the system display density, rounded.
     */
    public static int dpToPx(float dp) {
        // Example: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
