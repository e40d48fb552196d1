/*
 * Keeps one future per integer tag in mTagBundle and completes it when a d0 carrying that tag is
 * passed to addImage. initFutures creates the futures through CallbackToFutureAdapter, and its
 * resolver stores each future's completer under the same tag in mCompleters. getFuture hands out
 * those futures, and addImage completes the matching one and keeps the value in mResults so that
 * it can be closed later. All state is guarded by mLock. reset closes the held values and builds
 * fresh futures for the same tags, while close closes them for good.
 */
package unnamed;

import android.util.SparseArray;

import androidx.camera.core.d0;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class CaptureResultCollector implements ImageCollector {
    /**
     * Completers keyed by tag, filled by registerCompleter while each future is created; addImage
     * finds the completer for an incoming tag here.
     */
    public final SparseArray<CallbackToFutureAdapter.Completer<d0>> mCompleters;
    /**
     * Set only by close and never cleared; once true, addImage, close and reset return at once and
     * getFuture throws IllegalStateException.
     */
    public boolean mDoCloseOnFinish = false;
    public final SparseArray<ListenableFuture<d0>> mFutures;
    public final Object mLock;
    /**
     * Every value passed to a completer, kept so that close and reset can close it.
     */
    public final List<d0> mResults;
    /**
     * Tags to build futures for; the same list is read again on each initFutures call, so reset
     * restores exactly these tags.
     */
    public final List<Integer> mTagBundle;

    public CaptureResultCollector(List<Integer> tagBundle) {
        Object lock = new Object();
        this.mLock = lock;
        SparseArray<CallbackToFutureAdapter.Completer<d0>> completers = new SparseArray<>();
        this.mCompleters = completers;
        SparseArray<ListenableFuture<d0>> futures = new SparseArray<>();
        this.mFutures = futures;
        this.mResults = new ArrayList<>();
        this.mTagBundle = tagBundle;
        // Futures exist from construction on, so getFuture works before any addImage.
        initFutures();
    }

    // Stores the completer for the tag and returns a debug label for the future.
    private Object registerCompleter(int tag, CallbackToFutureAdapter.Completer<d0> completer) {
        // Runs inside attachCompleter, which CallbackToFutureAdapter.getFuture calls on the same
        // thread while initFutures already holds mLock, so this re-enters the same monitor.
        synchronized (this.mLock) {
            this.mCompleters.put(tag, completer);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(tag);
        sb.append(StringDecoder._se_v1("").intern());
        return sb.toString();
    }

    public void addImage(d0 image) {
        synchronized (this.mLock) {
            // After close, arriving values are neither stored nor completed, and this method does
            // not close them.
            if (this.mDoCloseOnFinish) {
                return;
            }
            // The tag read through H() is cast to Integer, so a tag of any other type throws
            // ClassCastException.
            Integer tag = (Integer) image.H().getTag();
            if (tag != null) {
                CallbackToFutureAdapter.Completer<d0> completer = this.mCompleters.get(tag.intValue());
                if (completer != null) {
                    // A second value with the same tag is still added here and closed later, but
                    // the future keeps the first value, because a Completer that has already been
                    // set ignores later set calls.
                    this.mResults.add(image);
                    completer.set(image);
                } else {
                    // A tag that is not in mTagBundle has no completer and is rejected with the
                    // tag in the message.
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder._se_v1("").intern());
                    sb.append(tag);
                    throw new IllegalArgumentException(sb.toString());
                }
            } else {
                // A null tag is also rejected.
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
        }
    }

    public void close() {
        synchronized (this.mLock) {
            if (this.mDoCloseOnFinish) {
                return;
            }
            // Pending futures are dropped from the map without being completed; only delivered
            // values are closed.
            for (d0 image : this.mResults) {
                image.close();
            }
            this.mResults.clear();
            this.mFutures.clear();
            this.mCompleters.clear();
            this.mDoCloseOnFinish = true;
        }
    }

    public ListenableFuture<d0> getFuture(int tag) {
        synchronized (this.mLock) {
            if (!this.mDoCloseOnFinish) {
                // An unknown tag throws IllegalArgumentException, and after close every call
                // throws IllegalStateException.
                ListenableFuture<d0> future = this.mFutures.get(tag);
                if (future != null) {
                    return future;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(tag);
                throw new IllegalArgumentException(sb.toString());
            }
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    public void reset() {
        synchronized (this.mLock) {
            if (this.mDoCloseOnFinish) {
                return;
            }
            for (d0 image : this.mResults) {
                image.close();
            }
            this.mResults.clear();
            this.mFutures.clear();
            this.mCompleters.clear();
            // New futures replace the old ones, so callers must call getFuture again after reset;
            // futures already handed out are not touched.
            initFutures();
        }
    }

    public final void initFutures() {
        synchronized (this.mLock) {
            for (Integer tagValue : this.mTagBundle) {
                // Copied to a final int so that the anonymous resolver can capture it for
                // registerCompleter.
                final int tag = tagValue.intValue();
                this.mFutures.put(tag, CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<d0>() {
                    @Override
                    public Object attachCompleter(CallbackToFutureAdapter.Completer<d0> completer) {
                        return CaptureResultCollector.this.registerCompleter(tag, completer);
                    }
                }));
            }
        }
    }
}
