/*
 * Applies server-supplied settings to DimManager: each map entry is parsed and its values are
 * stored as dim/key/value triples. The private constructor fetches the server info, applies
 * whatever map it returns at once, and registers a listener that applies later responses the same
 * way. applyConfig reads three list entries, made of rows with optional key prefixes, and two
 * plain value entries. splitKeys expands a row's key prefix into the DimManager keys it covers.
 * Work starts only when SingletonHolder.getInstance first loads the holder class.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.GtcLogger;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.net.RequestListener;
import com.getui.gtc.net.ServerRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfig {
    /**
     * Runs once, from SingletonHolder; after it, settings reach DimManager both from the returned
     * map and from every later onResponse callback.
     */
    private DimConfig() {
        Map<String, String> serverInfo = com.getui.gtc.server.ServerInfoManager.fetchServerInfo(new RequestListener() {
            // Failures are ignored, so DimManager keeps whatever values were last applied.
            @Override
            public final void onFailure(String err) {
            }

            // Only the new map is applied; the old one is not used to clear keys that disappeared,
            // so a removed setting keeps its previous value.
            @Override
            public final void onResponse(final Map<String, String> oldConfig, final Map<String, String> newConfig) {
                applyConfig(newConfig);
            }
        });
        // Applies the map returned by the fetch call itself; applyConfig handles a null or empty
        // map by doing nothing.
        applyConfig(serverInfo);
    }

    // Maps a config key to the dim keys it stands for; unknown keys give an empty list.
    private static List<String> splitKeys(final String temp) {
        List<String> ret = new ArrayList<String>();
        // Stays -1 unless both the hash and the equals check match, which sends the second switch
        // to its default and returns an empty list.
        int index = -1;
        // Two-step lookup: switch on hashCode to narrow to one candidate, then equals to confirm,
        // because different strings can share a hash code; a null temp throws here, and
        // applyConfig catches it.
        switch (temp.hashCode()) {
            case -2067590209:
                // If equals fails despite a matching hash, no other case is tried and index stays
                // -1.
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (temp.equals(StringDecoder._se_v1("").intern())) {
                    index = 24;
                }
                break;
            default:
                break;
        }
        String last;
        // Second step: the index picks the keys, so every accepted input yields one, two or three
        // keys, with last always appended at the end.
        switch (index) {
            case 0:
                last = StringDecoder._se_v1("").intern();
                break;
            case 1:
                last = StringDecoder._se_v1("").intern();
                break;
            case 2:
                last = StringDecoder._se_v1("").intern();
                break;
            case 3:
                last = StringDecoder._se_v1("").intern();
                break;
            // Cases 4, 5 and 8 add one extra key before last, giving a list of two.
            case 4:
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            case 5:
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            case 6:
                last = StringDecoder._se_v1("").intern();
                break;
            case 7:
                last = StringDecoder._se_v1("").intern();
                break;
            case 8:
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            // Cases 9, 10 and 14 add two extra keys before last; for index 9 the list holds three
            // keys, in the order added here.
            case 9:
                ret.add(StringDecoder._se_v1("").intern());
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            case 10:
                ret.add(StringDecoder._se_v1("").intern());
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            case 11:
                last = StringDecoder._se_v1("").intern();
                break;
            case 12:
                last = StringDecoder._se_v1("").intern();
                break;
            case 13:
                last = StringDecoder._se_v1("").intern();
                break;
            case 14:
                ret.add(StringDecoder._se_v1("").intern());
                ret.add(StringDecoder._se_v1("").intern());
                last = StringDecoder._se_v1("").intern();
                break;
            case 15:
                last = StringDecoder._se_v1("").intern();
                break;
            case 16:
                last = StringDecoder._se_v1("").intern();
                break;
            case 17:
                last = StringDecoder._se_v1("").intern();
                break;
            case 18:
                last = StringDecoder._se_v1("").intern();
                break;
            case 19:
                last = StringDecoder._se_v1("").intern();
                break;
            case 20:
                last = StringDecoder._se_v1("").intern();
                break;
            case 21:
                last = StringDecoder._se_v1("").intern();
                break;
            case 22:
                last = StringDecoder._se_v1("").intern();
                break;
            case 23:
                last = StringDecoder._se_v1("").intern();
                break;
            case 24:
                last = StringDecoder._se_v1("").intern();
                break;
            // Unmatched input returns the list still empty, skipping the append of last below.
            default:
                return ret;
        }
        // last is added after any extra keys, so it is always the final element of a non-empty
        // result.
        ret.add(last);
        return ret;
    }

    /**
     * Each of the five entries is handled in its own try block, so a bad or missing value in one
     * leaves the others applied; inside a list entry, rows before the failing one stay set and
     * later rows are skipped.
     */
    public static void applyConfig(final Map<String, String> map) {
        final String secondDimKey = StringDecoder._se_v1("").intern();
        final String firstDimKey = StringDecoder._se_v1("").intern();
        final String secondValueKey = StringDecoder._se_v1("").intern();
        final String firstValueKey = StringDecoder._se_v1("").intern();
        final String intListKey = StringDecoder._se_v1("").intern();
        final String secondListKey = StringDecoder._se_v1("").intern();
        final String firstListKey = StringDecoder._se_v1("").intern();

        // String.split treats both separators as regular expressions, so any regex metacharacters
        // in them take their regex meaning.
        final String splitString = StringDecoder._se_v1("").intern();
        final String injectString = StringDecoder._se_v1("").intern();

        try {
            // A null or empty map skips every block; a key mapped to null passes containsKey and
            // then throws on split, which is caught below.
            if (map != null && map.size() > 0) {
                if (map.containsKey(firstListKey)) {
                    String rawList = map.get(firstListKey);
                    // The list entry holds several rows; each row is either "key<inject>number" or
                    // a bare number.
                    final String[] rows = rawList.split(splitString);
                    for (String row : rows) {
                        // The dim name is resolved again for each row, and all rows of this list
                        // share that one dim.
                        final String dim = StringDecoder._se_v1("").intern();
                        if (row.contains(injectString)) {
                            // Only cols[0] and cols[1] are read; a row ending in the separator has
                            // no cols[1] and throws ArrayIndexOutOfBoundsException, ending this
                            // list.
                            final String[] cols = row.split(injectString);
                            // A prefix splitKeys does not know gives an empty list, so the number
                            // is still parsed, which can still throw, but nothing is stored.
                            final List<String> keys = splitKeys(cols[0]);
                            // Stored values are scaled by 1000: a row value of 30 is written as
                            // "30000" under every key splitKeys returned; Long.parseLong rejects
                            // non-numeric or out-of-range text by throwing.
                            final long value = Long.parseLong(cols[1]);
                            for (String key : keys) {
                                DimManager.getInstance().set(dim, key, String.valueOf(value * 1000L));
                            }
                        } else {
                            // A row with no separator is stored with the dim name also used as the
                            // key, again scaled by 1000.
                            final long value = Long.parseLong(row);
                            DimManager.getInstance().set(dim, dim, String.valueOf(value * 1000L));
                        }
                    }
                }
            }
        } catch (Throwable token) {
            // Logs the failure; values already set by earlier rows of this list are not rolled
            // back.
            GtcLogger.warn(token);
        }

        try {
            if (map != null && map.size() > 0) {
                // Same row format, parsing and scaling as the first list, under a different config
                // key and dim name.
                if (map.containsKey(secondListKey)) {
                    String rawList = map.get(secondListKey);
                    final String[] rows = rawList.split(splitString);
                    for (String row : rows) {
                        final String dim = StringDecoder._se_v1("").intern();
                        if (row.contains(injectString)) {
                            final String[] cols = row.split(injectString);
                            final List<String> keys = splitKeys(cols[0]);
                            final long value = Long.parseLong(cols[1]);
                            for (String key : keys) {
                                DimManager.getInstance().set(dim, key, String.valueOf(value * 1000L));
                            }
                        } else {
                            final long value = Long.parseLong(row);
                            DimManager.getInstance().set(dim, dim, String.valueOf(value * 1000L));
                        }
                    }
                }
            }
        } catch (Throwable token) {
            GtcLogger.warn(token);
        }

        try {
            if (map != null && map.size() > 0) {
                // Same row format as the lists above, but values are parsed as int and stored
                // unscaled; "30" is written as "30".
                if (map.containsKey(intListKey)) {
                    String rawList = map.get(intListKey);
                    final String[] rows = rawList.split(splitString);
                    for (String row : rows) {
                        final String dim = StringDecoder._se_v1("").intern();
                        if (row.contains(injectString)) {
                            final String[] cols = row.split(injectString);
                            final List<String> keys = splitKeys(cols[0]);
                            // Integer.parseInt throws on text outside int range, for example
                            // "3000000000", which ends this list.
                            final int value = Integer.parseInt(cols[1]);
                            for (String key : keys) {
                                DimManager.getInstance().set(dim, key, String.valueOf(value));
                            }
                        } else {
                            final int value = Integer.parseInt(row);
                            DimManager.getInstance().set(dim, dim, String.valueOf(value));
                        }
                    }
                }
            }
        } catch (Throwable token) {
            GtcLogger.warn(token);
        }

        try {
            if (map != null && map.size() > 0) {
                // Plain value entries are copied verbatim, with no parsing, using the dim name as
                // both dim and key.
                if (map.containsKey(firstValueKey)) {
                    String value = map.get(firstValueKey);
                    DimManager.getInstance().set(firstDimKey, firstDimKey, value);
                }
            }
        } catch (Throwable token) {
            GtcLogger.warn(token);
        }
        try {
            if (map != null && map.size() > 0) {
                // Same as the block above, for the second dim name and value key.
                if (map.containsKey(secondValueKey)) {
                    String value = map.get(secondValueKey);
                    DimManager.getInstance().set(secondDimKey, secondDimKey, value);
                }
            }
        } catch (Throwable token) {
            GtcLogger.warn(token);
        }
    }

    /**
     * Holder-class singleton: the JVM creates the instance once, thread-safely, when getInstance
     * first touches this class, so the server fetch in the constructor starts then.
     */
    public static final class SingletonHolder {
        private static final DimConfig instance = new DimConfig();

        public static DimConfig getInstance() {
            return instance;
        }
    }
}
