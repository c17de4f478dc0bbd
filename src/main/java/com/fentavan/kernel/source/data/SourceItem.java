/*
 * Carries one source id across processes. writeToParcel writes the id as a single int and the
 * private Parcel constructor reads it back, so both must keep the same fields in the same order.
 */
package com.fentavan.kernel.source.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One source (app id) that a key may start, passed in a broadcast.
 */
public class SourceItem implements Parcelable {
    private int mSourceId;

    public SourceItem(int sourceId) {
        mSourceId = sourceId;
    }

    private SourceItem(Parcel in) {
        mSourceId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSourceId);
    }

    /**
     * Android looks up this static field by name to rebuild the item from a Parcel.
     */
    public static final Creator<SourceItem> CREATOR = new Creator<SourceItem>() {
        @Override
        public SourceItem createFromParcel(Parcel in) {
            return new SourceItem(in);
        }

        @Override
        public SourceItem[] newArray(int size) {
            return new SourceItem[size];
        }
    };

    @Override
    public String toString() {
        return "SourceItem:id = " + mSourceId;
    }
}
