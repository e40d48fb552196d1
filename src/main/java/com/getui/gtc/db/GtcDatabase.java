/*
 * Names a database for the AbstractDb base class and reports schema version 1, with the name built
 * at runtime through StringDecoder.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class GtcDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
