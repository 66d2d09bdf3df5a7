/*
 * A Parcelable that holds no state: writeToParcel writes nothing, and the creator never reads from
 * the parcel.
 */
package com.mivorio.dev762306.app1038280;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            // Each unparcel yields a fresh, empty instance.
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
