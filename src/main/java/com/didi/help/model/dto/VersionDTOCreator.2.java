package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VersionDTO instances from a Parcel by handing it to the VersionDTO Parcel constructor.
 */
final class VersionDTOCreator implements Parcelable.Creator {

    @Override
    public VersionDTO createFromParcel(Parcel source) {
        return new VersionDTO(source);
    }

    @Override
    public VersionDTO[] newArray(int size) {
        return new VersionDTO[size];
    }

}
