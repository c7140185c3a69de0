/*
 * Rebuilds GraffitiDTO objects from a Parcel by calling GraffitiDTO's Parcel constructor, and
 * allocates GraffitiDTO arrays on request.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class GraffitiDTOCreator implements Parcelable.Creator {

    @Override
    public GraffitiDTO createFromParcel(Parcel parcel) {
        return new GraffitiDTO(parcel);
    }

    @Override
    public GraffitiDTO[] newArray(int size) {
        return new GraffitiDTO[size];
    }

}
