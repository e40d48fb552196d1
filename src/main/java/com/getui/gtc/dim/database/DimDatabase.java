/*
 * Declares a version-1 database on top of AbstractDb, with its name produced through
 * StringDecoder.
 */
package com.getui.gtc.dim.database;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class DimDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
