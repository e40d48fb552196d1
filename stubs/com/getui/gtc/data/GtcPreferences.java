// Stand-in for the Getui GTC SDK's GtcPreferences (the SDK is not served): the DataStore with the GTC ids loaded as well.
package com.getui.gtc.data;

import com.getui.gtc.storage.DataStore;

public final class GtcPreferences extends DataStore {
    static final int GTC_ID = 4;
    static final int PSEUDO_GTC_ID = 9;

    public String gtcId;
    public String pseudoGtcId;

    GtcPreferences() {
        gtcId = preferences.getString(String.valueOf(GTC_ID), null);
        pseudoGtcId = preferences.getString(String.valueOf(PSEUDO_GTC_ID), null);
    }

    public boolean save(int id, String value) {
        return saveString(id, value);
    }
}
