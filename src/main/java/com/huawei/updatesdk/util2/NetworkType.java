/*
 * Works out a network type code once per process and exposes it through a singleton. The
 * constructor first reads a stored integer. If that is 0, it reads a stored string, takes the part
 * after a separator and maps it back to a code by finding an equal name in the table. If neither
 * step yields a code, the type stays 0.
 */
package com.huawei.updatesdk.util2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.common.env.StringCodec;

import java.util.HashMap;
import java.util.Map;

public final class NetworkType {

    /**
     * Table from type code to name. Several codes can share one name, and resolveStoredType maps a
     * name back to a code by scanning this table.
     */
    private static final Map<Integer, String> typeNames = new HashMap<Integer, String>();

    static {
        typeNames.put(1, StringDecoder._se_v1("").intern());
        typeNames.put(2, StringDecoder._se_v1("").intern());
        typeNames.put(3, StringDecoder._se_v1("").intern());
        String sharedName = StringDecoder._se_v1("").intern();
        // Codes 4 and 5 share one name, so a stored name equal to it resolves to whichever of the
        // two the HashMap iteration reaches first.
        typeNames.put(4, sharedName);
        typeNames.put(5, sharedName);
        typeNames.put(6, StringDecoder._se_v1("").intern());
        typeNames.put(7, StringDecoder._se_v1("").intern());
        typeNames.put(8, StringDecoder._se_v1("").intern());
        typeNames.put(8, StringDecoder._se_v1("").intern());
        typeNames.put(9, StringDecoder._se_v1("").intern());
        typeNames.put(10, StringDecoder._se_v1("").intern());
        typeNames.put(11, StringDecoder._se_v1("").intern());
        typeNames.put(12, StringDecoder._se_v1("").intern());
    }

    // created after the name table is filled, since the constructor looks names up in it
    private static NetworkType instance = new NetworkType();
    /**
     * 0 stands for no known type. It is the value when neither stored source matches.
     */
    private int type = 0;

    private NetworkType() {
        type = readStoredType();
        // The string lookup runs only when the stored integer is missing or 0.
        if (type == 0) {
            type = resolveStoredType();
        }
        Logger2.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + type);
    }

    private String extractValue(String line) {
        if (!TextUtils.isEmpty(line)) {
            String[] parts = line.split(StringDecoder._se_v1("").intern());
            // The line must split into exactly two pieces. Any other count, including a line
            // without the separator, gives an empty string, and the lookup then returns 0.
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }

    private int resolveStoredType() {
        String raw = StringCodec.getString(StringDecoder._se_v1("").intern(), "");
        String typeName = extractValue(raw);
        if (!TextUtils.isEmpty(typeName)) {
            for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
                if (typeName.equals(entry.getValue())) {
                    return entry.getKey().intValue();
                }
            }
        }
        return 0;
    }

    private int readStoredType() {
        return StringCodec.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    public static NetworkType getInstance() {
        return instance;
    }

    public int getType() {
        return type;
    }
}
