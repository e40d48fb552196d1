/*
 * Holds a named set of configuration items keyed by integer id, built from a string map whose JSON
 * entry gives the bundle name and an array of item records. parse reads that JSON and fills
 * ConfigItem objects into the sparse array. It converts each item's time value from seconds to
 * milliseconds. It then marks items as selected from a second map entry that holds a list of ids.
 * ConfigItem can travel through a Parcel, and both classes write themselves back to JSON, with the
 * bundle nesting each item's JSON.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.GtcLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigBundle {
    /**
     * Keyed by item id, so during parse a later item with the same id replaces an earlier one.
     * getItem looks up by id, while removeItem and getByIndex work by position.
     */
    public SparseArray<ConfigItem> items = new SparseArray();
    private String name;

    public final ConfigItem getItem(int id) {
        return this.items.get(id);
    }

    /**
     * Takes a position in the sparse array, not an id. Removing an entry shifts the positions of
     * all later entries down by one.
     */
    public final void removeItem(int index) {
        this.items.removeAt(index);
    }

    public static final class ConfigItem implements Parcelable {
        public static final Creator<ConfigItem> CREATOR = new Creator() {
            public final ConfigItem[] newArray(int size) {
                return new ConfigItem[size];
            }

            public final ConfigItem createFromParcel(Parcel parcel) {
                return new ConfigItem(parcel);
            }
        };
        public int id;
        public String name;
        public String version;
        public String url;
        public String entryClass;
        public String filePath;
        public long timeMillis;
        public String checksum;
        public boolean enabled;
        public boolean selected;

        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one order
         * without the other corrupts every later field. Each boolean comes back true for any
         * nonzero byte.
         */
        public ConfigItem(Parcel parcel) {
            this.id = parcel.readInt();
            this.name = parcel.readString();
            this.version = parcel.readString();
            this.url = parcel.readString();
            this.entryClass = parcel.readString();
            this.filePath = parcel.readString();
            this.timeMillis = parcel.readLong();
            this.checksum = parcel.readString();
            this.enabled = parcel.readByte() != 0;
            this.selected = parcel.readByte() != 0;
        }

        public ConfigItem() {
        }

        public final int describeContents() {
            return 0;
        }

        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.version);
            parcel.writeString(this.url);
            parcel.writeString(this.entryClass);
            parcel.writeString(this.filePath);
            parcel.writeLong(this.timeMillis);
            parcel.writeString(this.checksum);
            // Each boolean is stored as one byte, 1 for true and 0 for false, matching the reads
            // in the Parcel constructor.
            parcel.writeByte((byte) (this.enabled ? 1 : 0));
            parcel.writeByte((byte) (this.selected ? 1 : 0));
        }

        /**
         * timeMillis is written as a string, and selected is not written at all. If a put throws,
         * a warning is logged and the object is returned with only the fields added so far.
         */
        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode("").intern(), this.id);
                json.put(StringDecoder.decode("").intern(), this.name);
                json.put(StringDecoder.decode("").intern(), this.version);
                json.put(StringDecoder.decode("").intern(), this.url);
                json.put(StringDecoder.decode("").intern(), this.checksum);
                json.put(StringDecoder.decode("").intern(), this.enabled);
                json.put(StringDecoder.decode("").intern(), String.valueOf(this.timeMillis));
                json.put(StringDecoder.decode("").intern(), this.filePath);
                json.put(StringDecoder.decode("").intern(), this.entryClass);
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
            return json.toString();
        }
    }

    /**
     * Turns a position into its key with keyAt and then looks that key up, so index must be in
     * 0..size-1. Keys are kept in ascending order, so index 0 holds the smallest id.
     */
    public final ConfigItem getByIndex(int index) {
        return this.items.get(this.items.keyAt(index));
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("").intern(), this.name);
            JSONArray itemArray = new JSONArray();
            json.put(StringDecoder.decode("").intern(), itemArray);
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                // Each item's JSON text is parsed back into a JSONObject so it nests as an object
                // and not as a quoted string.
                itemArray.put(i, new JSONObject(this.items.get(this.items.keyAt(i)).toJson()));
            }
        } catch (Exception e) {
            GtcLogger.warn(e);
        }
        return json.toString();
    }

    /**
     * Returns null when the map has no value for the config entry, or when that JSON fails to
     * parse, including a required field missing from any item. In both cases the selection step is
     * skipped.
     */
    public static ConfigBundle parse(Map<String, String> map) {
        String timeKey = StringDecoder.decode("").intern();
        String enabledKey = StringDecoder.decode("").intern();
        String nameKey = StringDecoder.decode("").intern();
        String value = map.get(StringDecoder.decode("").intern());
        ConfigBundle result = null;
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            ConfigBundle configBundle = new ConfigBundle();
            configBundle.name = json.getString(nameKey);
            JSONArray itemArray = json.getJSONArray(StringDecoder.decode("").intern());
            // A missing or empty item array yields a bundle with a name but no items.
            if (!(itemArray == null || itemArray.length() <= 0)) {
                int length = itemArray.length();
                int i;
                for (i = 0; i < length; i++) {
                    JSONObject itemJson = itemArray.getJSONObject(i);
                    ConfigItem configItem = new ConfigItem();
                    configItem.id = itemJson.getInt(StringDecoder.decode("").intern());
                    configItem.name = itemJson.getString(nameKey);
                    configItem.version = itemJson.getString(StringDecoder.decode("").intern());
                    configItem.url = itemJson.getString(StringDecoder.decode("").intern());
                    configItem.checksum = itemJson.getString(StringDecoder.decode("").intern());
                    configItem.entryClass = itemJson.getString(StringDecoder.decode("").intern());
                    configItem.filePath = itemJson.getString(StringDecoder.decode("").intern());
                    // enabled and the time field are optional, and a missing one leaves the
                    // default of false or 0.
                    if (itemJson.has(enabledKey)) {
                        configItem.enabled = itemJson.getBoolean(enabledKey);
                    }
                    if (itemJson.has(timeKey)) {
                        String timeText = itemJson.getString(timeKey);
                        // A text of "30" becomes 30000. Text that does not parse as a long is
                        // logged and stored as 0.
                        long millis = 0;
                        try {
                            // value is given in seconds
                            millis = Long.parseLong(timeText) * 1000;
                        } catch (Exception e) {
                            GtcLogger.error(e);
                        }
                        configItem.timeMillis = millis;
                    }
                    // put replaces any earlier item with the same id, so the last one in the array
                    // wins.
                    configBundle.items.put(configItem.id, configItem);
                }
            }
            result = configBundle;
        } catch (Throwable t) {
            GtcLogger.error(t);
        }
        // This second map entry lists the ids of items to mark as selected. Any piece that is not
        // an integer, or that names no item, is skipped silently.
        value = map.get(StringDecoder.decode("").intern());
        if (!(result == null || TextUtils.isEmpty(value))) {
            for (String idText : value.split(StringDecoder.decode("").intern())) {
                try {
                    ConfigItem configItem = result.getItem(Integer.parseInt(idText));
                    if (configItem != null) {
                        configItem.selected = true;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return result;
    }
}
