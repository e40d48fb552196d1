// Stand-in for the Getui GTC SDK's DbManager (the SDK is not served): opens GtcDatabase with its tables.
package com.getui.gtc.storage.db;

import com.getui.gtc.db.ConfigTable;
import com.getui.gtc.db.GtcDatabase;
import com.getui.gtc.db.TaskStateTable;

public final class DbManager {
    private static DbManager instance;
    public final ConfigTable configs = new ConfigTable();
    public final TaskStateTable downloadRecords = new TaskStateTable();

    private DbManager() {
        GtcDatabase database = new GtcDatabase();
        database.addTable(configs);
        database.addTable(downloadRecords);
        downloadRecords.initCache();
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }
}
