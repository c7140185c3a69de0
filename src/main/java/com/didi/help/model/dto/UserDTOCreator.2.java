package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserDTO instances from a Parcel by handing it to the UserDTO Parcel constructor.
 */
final class UserDTOCreator implements Parcelable.Creator {

    @Override
    public UserDTO createFromParcel(Parcel source) {
        return new UserDTO(source);
    }

    @Override
    public UserDTO[] newArray(int size) {
        return new UserDTO[size];
    }

}
