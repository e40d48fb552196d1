/*
 * Declares a click handler that receives a request code and a Bundle.
 */
package unnamed;

import android.os.Bundle;

/** 接收链接点击。 */
public interface SpanTarget {
    void handleClick(int requestCode, Bundle data);
}
