package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RequestDTO instances from a Parcel by handing it to the RequestDTO Parcel constructor.
 */
final class RequestDTOCreator implements Parcelable.Creator {

    @Override
    public RequestDTO createFromParcel(Parcel source) {
        return new RequestDTO(source);
    }

    @Override
    public RequestDTO[] newArray(int size) {
        return new RequestDTO[size];
    }
}
