/*
 * Keeps each asset typeface in a static map keyed by asset path, so repeated loads of one name
 * return one object.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each created once and then shared.
 */
public class FontLoader {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized, so two threads asking for one new name create it only once.
     */
    public static synchronized Typeface load(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
