/*
 * Static helpers for bitmap memory: the actual allocation of a live bitmap, or the size expected
 * from width, height and config.
 */
package unnamed;

import android.graphics.Bitmap;

/** Bitmap 占用字节数的计算。 */
public final class BitmapUtil {
    private BitmapUtil() {}

    public static int getBitmapByteSize(Bitmap bitmap) {
        // Asking for the size of a recycled bitmap is refused; the message carries the bitmap's
        // dimensions and config.
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap
                    + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        return bitmap.getAllocationByteCount();
    }

    public static int getByteSize(int width, int height, Bitmap.Config config) {
        // Example: 100 x 50 in RGB_565 gives 100 * 50 * 2 = 10000 bytes; the product is an int, so
        // very large dimensions can overflow.
        return width * height * getBytesPerPixel(config);
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        // A null config is counted as ARGB_8888, which is 4 bytes per pixel.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            case ARGB_8888:
            // Configs not listed above fall through to 4 bytes per pixel.
            default:
                return 4;
        }
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        // Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
        // a.equals(b) decides.
        return a == null ? b == null : a.equals(b);
    }
}
