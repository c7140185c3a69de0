package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds ArtworkDTO through its package-private Parcel constructor. newArray supplies typed
 * arrays.
 */
final class ArtworkDTOCreator implements Parcelable.Creator {

    @Override
    public ArtworkDTO createFromParcel(Parcel parcel) {
        return new ArtworkDTO(parcel);
    }

    @Override
    public ArtworkDTO[] newArray(int size) {
        return new ArtworkDTO[size];
    }

}
