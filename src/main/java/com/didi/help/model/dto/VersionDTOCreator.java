/*
 * Rebuilds VersionDTO objects by calling VersionDTO's Parcel constructor, and allocates VersionDTO
 * arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionDTOCreator implements Parcelable.Creator {

    @Override
    public VersionDTO createFromParcel(Parcel parcel) {
        return new VersionDTO(parcel);
    }

    @Override
    public VersionDTO[] newArray(int size) {
        return new VersionDTO[size];
    }

}
