/*
 * On API 23 and above, removes one DrawableWrapper layer. A null inner drawable, an older API or a
 * non-wrapper returns the argument unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;

/** 取出被包装的 Drawable。 */
public final class DrawableWrappers {
    private DrawableWrappers() {}

    public static Drawable unwrap(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper) {
            Drawable wrapped = ((DrawableWrapper) drawable).getDrawable();
            return wrapped != null ? wrapped : drawable;
        }
        return drawable;
    }
}
