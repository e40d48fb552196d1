// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter (only on Google's Maven): turns a callback into a ListenableFuture.
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> callback) {
        Completer<T> completer = new Completer<>();
        try {
            completer.future.tag = callback.attachCompleter(completer);
        } catch (Exception e) {
            completer.future.delegate.completeExceptionally(e);
        }
        return completer.future;
    }

    /**
     * Only set is offered here. The androidx Completer also has setException and setCancelled, and
     * fails its future if the Completer is garbage-collected before being set, which never happens
     * in this stub.
     */
    public static final class Completer<T> {
        final SafeFuture<T> future = new SafeFuture<>();

        Completer() {
        }

        public boolean set(T value) {
            return future.delegate.complete(value);
        }
    }

    static final class SafeFuture<T> implements ListenableFuture<T> {
        final CompletableFuture<T> delegate = new CompletableFuture<>();
        Object tag;

        @Override
        public void addListener(Runnable listener, Executor executor) {
            delegate.whenComplete((value, error) -> executor.execute(listener));
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        @Override
        public String toString() {
            return "SafeFuture@" + Integer.toHexString(hashCode()) + "[tag=" + tag + ", " + delegate + "]";
        }
    }
}
