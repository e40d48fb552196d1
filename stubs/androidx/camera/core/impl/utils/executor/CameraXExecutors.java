// Stand-in for CameraX's CameraXExecutors (CameraX is only on Google's Maven): executors over a Handler.
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class CameraXExecutors {
    private CameraXExecutors() {
    }

    public static Executor newHandlerExecutor(Handler handler) {
        return command -> {
            if (!handler.post(command)) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        };
    }
}
