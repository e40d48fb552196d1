/*
 * Declares one lookup: an int tag gives a ListenableFuture of d0.
 */
package unnamed;

import androidx.camera.core.d0;

import com.google.common.util.concurrent.ListenableFuture;

public interface ImageCollector {
    ListenableFuture<d0> getFuture(int tag);
}
