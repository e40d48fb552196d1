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
    public SparseArray<ConfigItem> items = new SparseArray();
    private String name;

    public final ConfigItem getItem(int i) {
        return this.items.get(i);
    }

    public final void removeItem(int i) {
        this.items.removeAt(i);
    }

    public static final class ConfigItem implements Parcelable {
        public static final Creator<ConfigItem> CREATOR = new Creator() {
            public final ConfigItem[] newArray(int i) {
                return new ConfigItem[i];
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

        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.version);
            parcel.writeString(this.url);
            parcel.writeString(this.entryClass);
            parcel.writeString(this.filePath);
            parcel.writeLong(this.timeMillis);
            parcel.writeString(this.checksum);
            parcel.writeByte((byte) (this.enabled ? 1 : 0));
            parcel.writeByte((byte) (this.selected ? 1 : 0));
        }

        public final String toJson() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode("").intern(), this.id);
                jSONObject.put(StringDecoder.decode("").intern(), this.name);
                jSONObject.put(StringDecoder.decode("").intern(), this.version);
                jSONObject.put(StringDecoder.decode("").intern(), this.url);
                jSONObject.put(StringDecoder.decode("").intern(), this.checksum);
                jSONObject.put(StringDecoder.decode("").intern(), this.enabled);
                jSONObject.put(StringDecoder.decode("").intern(), String.valueOf(this.timeMillis));
                jSONObject.put(StringDecoder.decode("").intern(), this.filePath);
                jSONObject.put(StringDecoder.decode("").intern(), this.entryClass);
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
            return jSONObject.toString();
        }
    }

    public final ConfigItem getByIndex(int i) {
        return this.items.get(this.items.keyAt(i));
    }

    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode("").intern(), this.name);
            JSONArray jSONArray = new JSONArray();
            jSONObject.put(StringDecoder.decode("").intern(), jSONArray);
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                jSONArray.put(i, new JSONObject(this.items.get(this.items.keyAt(i)).toJson()));
            }
        } catch (Exception e) {
            GtcLogger.warn(e);
        }
        return jSONObject.toString();
    }

    public static ConfigBundle parse(Map<String, String> map) {
        String timeKey = StringDecoder.decode("").intern();
        String enabledKey = StringDecoder.decode("").intern();
        String nameKey = StringDecoder.decode("").intern();
        String str = map.get(StringDecoder.decode("").intern());
        ConfigBundle obj = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            ConfigBundle configBundle = new ConfigBundle();
            configBundle.name = jSONObject.getString(nameKey);
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode("").intern());
            if (!(jSONArray == null || jSONArray.length() <= 0)) {
                int length = jSONArray.length();
                int i;
                for (i = 0; i < length; i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    ConfigItem configItem = new ConfigItem();
                    configItem.id = jSONObject2.getInt(StringDecoder.decode("").intern());
                    configItem.name = jSONObject2.getString(nameKey);
                    configItem.version = jSONObject2.getString(StringDecoder.decode("").intern());
                    configItem.url = jSONObject2.getString(StringDecoder.decode("").intern());
                    configItem.checksum = jSONObject2.getString(StringDecoder.decode("").intern());
                    configItem.entryClass = jSONObject2.getString(StringDecoder.decode("").intern());
                    configItem.filePath = jSONObject2.getString(StringDecoder.decode("").intern());
                    if (jSONObject2.has(enabledKey)) {
                        configItem.enabled = jSONObject2.getBoolean(enabledKey);
                    }
                    if (jSONObject2.has(timeKey)) {
                        String string = jSONObject2.getString(timeKey);
                        long j = 0;
                        try {
                            // value is given in seconds
                            j = Long.parseLong(string) * 1000;
                        } catch (Exception e) {
                            GtcLogger.error(e);
                        }
                        configItem.timeMillis = j;
                    }
                    configBundle.items.put(configItem.id, configItem);
                }
            }
            obj = configBundle;
        } catch (Throwable th) {
            GtcLogger.error(th);
        }
        str = map.get(StringDecoder.decode("").intern());
        if (!(obj == null || TextUtils.isEmpty(str))) {
            for (String str2 : str.split(StringDecoder.decode("").intern())) {
                try {
                    ConfigItem configItem2 = obj.getItem(Integer.parseInt(str2));
                    if (configItem2 != null) {
                        configItem2.selected = true;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return obj;
    }
}
