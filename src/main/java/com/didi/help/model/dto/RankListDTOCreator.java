/*
 * Rebuilds RankListDTO objects by calling RankListDTO's Parcel constructor, and allocates
 * RankListDTO arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class RankListDTOCreator implements Parcelable.Creator {

    @Override
    public RankListDTO createFromParcel(Parcel parcel) {
        return new RankListDTO(parcel);
    }

    @Override
    public RankListDTO[] newArray(int size) {
        return new RankListDTO[size];
    }

}
