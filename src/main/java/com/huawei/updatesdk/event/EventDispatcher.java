/*
 * Fans out update events to registered observers through one shared listener. Callers register
 * through getListener().addObserver, and the singleton's notify methods send a fixed event code
 * with the intent: notifyCancel sends 0, notifyUpdate 1 and notifyComplete 2. The listener then
 * calls each observer in the order it was added. The observer list is guarded by locking on
 * itself, so adding, removing and dispatching never interleave, and every onEvent call runs while
 * that lock is held.
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.base.support.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    /**
     * Static anonymous listener that owns the only observer list, so every caller of getListener
     * shares the same registrations.
     */
    private static EventListener listener = new EventListener() {

        private final List<EventObserver> observers = new ArrayList();

        @Override
        public void dispatch(int eventType, SafeIntent intent) {
            // An observer must not add or remove observers from inside onEvent. The same thread
            // re-enters this lock, and changing the ArrayList during the loop throws
            // ConcurrentModificationException.
            synchronized (observers) {
                for (EventObserver observer : observers) {
                    observer.onEvent(eventType, intent);
                }
            }
        }

        @Override
        public void addObserver(EventObserver observer) {
            synchronized (observers) {
                // Null observers and observers already in the list are ignored, so adding one
                // twice still gives one call per event.
                if (observer != null && !observers.contains(observer)) {
                    try {
                        observers.add(observer);
                    } catch (UnsupportedOperationException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (ClassCastException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (IllegalArgumentException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        }

        @Override
        public void removeObserver(EventObserver observer) {
            synchronized (observers) {
                try {
                    // Removing an observer that was never added leaves the list unchanged.
                    observers.remove(observer);
                } catch (UnsupportedOperationException e) {
                    Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
            }
        }
    };

    private EventDispatcher() {
    }

    public static EventListener getListener() {
        return EventDispatcher.listener;
    }

    public static EventDispatcher getInstance() {
        return EventDispatcher.instance;
    }

    public void notifyUpdate(SafeIntent intent) {
        listener.dispatch(1, intent);
    }

    public void notifyCancel(SafeIntent intent) {
        listener.dispatch(0, intent);
    }

    public void notifyComplete(SafeIntent intent) {
        listener.dispatch(2, intent);
    }
}
