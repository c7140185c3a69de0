/*
 * Rebuilds RequestDTO objects by calling RequestDTO's Parcel constructor, and allocates RequestDTO
 * arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestDTOCreator implements Parcelable.Creator {

    @Override
    public RequestDTO createFromParcel(Parcel parcel) {
        return new RequestDTO(parcel);
    }

    @Override
    public RequestDTO[] newArray(int size) {
        return new RequestDTO[size];
    }

}
