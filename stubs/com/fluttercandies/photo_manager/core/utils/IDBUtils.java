// Stand-in for the photo_manager Flutter plugin's IDBUtils (the plugin is not served): tells whether scoped storage (Android Q+) applies.
package com.fluttercandies.photo_manager.core.utils;

import android.os.Build;

public interface IDBUtils {
    Companion a_4 = new Companion();

    final class Companion {
        public final boolean f() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }
}
