/*
 * Defines a database table for the AbstractTable base class by giving its creation SQL and table
 * name, both built at runtime through StringDecoder.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class ConfigTable extends AbstractTable {
    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }
}
