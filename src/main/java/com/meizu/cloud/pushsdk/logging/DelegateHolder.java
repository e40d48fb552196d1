package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Holds an default / override delegate.
 *
 * @param <T> the Class to delegate
 */
public class DelegateHolder<T> {

    private T defaultDelegate;
    private T overrideDelegate;

    public DelegateHolder(T defaultDelegate) {
        if (defaultDelegate == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }

        this.defaultDelegate = defaultDelegate;
    }

    /**
     * Retrieves the current delegate, if override is set, that one is returned, else the default
     * is.
     *
     * @return the delegate being used
     */
    public T getDelegate() {
        T delegate;

        if (overrideDelegate != null) {
            delegate = overrideDelegate;
        } else {
            delegate = defaultDelegate;
        }

        return delegate;
    }
}
