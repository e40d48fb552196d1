// Stand-in for the Getui GTC SDK's DataManager (the SDK is not served): holds the one GtcPreferences.
package com.getui.gtc.data;

public final class DataManager {
    public final GtcPreferences preferences = new GtcPreferences();

    private DataManager() {
    }

    public static final class Holder {
        private static final DataManager instance = new DataManager();

        public static DataManager getInstance() {
            return instance;
        }
    }
}
