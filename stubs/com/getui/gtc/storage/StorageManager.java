// Stand-in for the Getui GTC SDK's StorageManager (the SDK is not served): holds the one DataStore (shared with DataManager).
package com.getui.gtc.storage;

import com.getui.gtc.data.DataManager;

public final class StorageManager {
    public final DataStore dataStore;

    private StorageManager() {
        dataStore = DataManager.Holder.getInstance().preferences;
    }

    public static final class Holder {
        private static final StorageManager instance = new StorageManager();

        public static StorageManager getInstance() {
            return instance;
        }
    }
}
