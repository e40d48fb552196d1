/*
 * Interface only: put, get and removeLast store and fetch bitmaps, while the describe methods and
 * getSize report on them.
 */
package unnamed;

import android.graphics.Bitmap;

/** 按尺寸与格式存取可复用 Bitmap 的策略。 */
public interface BitmapPoolApi {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String describeBitmap(Bitmap bitmap);

    String describeSize(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
