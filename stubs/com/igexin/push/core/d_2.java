// Stand-in for an obfuscated registry of the Getui (igexin) SDK (the SDK is not served): gives the push database.
package com.igexin.push.core;

import com.igexin.push.db.PushDatabase;

public final class d_2 {
    public PushDatabase i;

    private d_2(PushDatabase database) {
        this.i = database;
    }

    public static final class a {
        private a() {
        }

        public static d_2 a() {
            return new d_2(CoreRegistry.Holder.getInstance().database);
        }
    }
}
