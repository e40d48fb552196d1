/*
 * Lets a list of Parcelables travel as one Parcelable. writeToParcel stores the first element's
 * class name and then the typed list. The Parcel constructor reads the name back, loads that class
 * and takes its static creator by reflection to rebuild every item. Every element is therefore
 * read with the first element's creator, so all elements are expected to share that class.
 */
package com.getui.gtc.dim.d;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {
    public static final Parcelable.Creator<ParcelableList> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableList(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ParcelableList[size];
        }
    };
    private String className;
    public List<Parcelable> items;

    /**
     * If the class or its creator can't be found, the error is logged and items may remain null,
     * which deserialize then returns as null.
     */
    public ParcelableList(Parcel parcel) {
        try {
            this.className = parcel.readString();
            // Look up the element class's creator reflectively to read the typed list
            Field declaredField = Class.forName(this.className).getDeclaredField(StringDecoder.decode("").intern());
            declaredField.setAccessible(true);
            this.items = new ArrayList<>();
            parcel.readTypedList(this.items, (Parcelable.Creator) declaredField.get((Object) null));
        } catch (Throwable th) {
            DimLogger.warnException(th);
        }
    }

    /**
     * An empty list makes get(0) throw, which is logged, and className stays null.
     */
    public ParcelableList(List<Parcelable> list) {
        try {
            this.items = list;
            this.className = list.get(0).getClass().getName();
        } catch (Throwable th) {
            DimLogger.warnException(th);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.className);
        parcel.writeTypedList(this.items);
    }
}
