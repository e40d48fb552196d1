/*
 * Holds three integer limits, count, interval and window, which fromJson fills from a push JSON
 * object and which are passed between Android components as a Parcelable. Any key that is absent
 * or JSON null stays at zero. writeToParcel and the Parcel constructor must use the same field
 * order for an object to survive a round trip.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class Frequency implements Parcelable {

    private int count;
    private int interval;
    private int window;

    public Frequency() {
    }

    public static Frequency fromJson(JSONObject pushJson) {
        // The keys are resolved on each call, and a key that is missing or null in the JSON is
        // skipped, so its field keeps its default of zero.
        final String KEY_WINDOW = StringDecoder._se_v1("").intern();
        final String KEY_INTERVAL = StringDecoder._se_v1("").intern();
        final String KEY_COUNT = StringDecoder._se_v1("").intern();
        final String TAG = StringDecoder._se_v1("").intern();
        Frequency frequency = new Frequency();
        String error;
        try {
            // A null object is logged and the all-zero Frequency is still returned, so this method
            // never returns null.
            if (pushJson != null) {
                if (!pushJson.isNull(KEY_COUNT)) {
                    frequency.setCount(pushJson.getInt(KEY_COUNT));
                }
                if (!pushJson.isNull(KEY_INTERVAL)) {
                    frequency.setInterval(pushJson.getInt(KEY_INTERVAL));
                }
                if (!pushJson.isNull(KEY_WINDOW)) {
                    frequency.setWindow(pushJson.getInt(KEY_WINDOW));
                }
            } else {
                error = StringDecoder._se_v1("").intern();
                DebugLogger.e(TAG, error);
            }
        } catch (JSONException e) {
            error = StringDecoder._se_v1("").intern() + e.getMessage();
            DebugLogger.e(TAG, error);
        }
        return frequency;
    }

    public Frequency(Parcel in) {
        // Reads in the same order that writeToParcel writes: count, interval, window.
        count = in.readInt();
        interval = in.readInt();
        window = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setWindow(int window) {
        this.window = window;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(interval);
        dest.writeInt(window);
    }

    public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {
        @Override
        public Frequency createFromParcel(Parcel in) {
            return new Frequency(in);
        }

        @Override
        public Frequency[] newArray(int size) {
            return new Frequency[size];
        }
    };

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + count + StringDecoder._se_v1("").intern() + interval + StringDecoder._se_v1("").intern() + window + "";
    }
}
