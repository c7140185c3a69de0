/*
 * Rebuilds UserDTO objects through UserDTO's Parcel constructor and creates UserDTO arrays of the
 * requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class UserDTOCreator implements Parcelable.Creator {

    @Override
    public UserDTO createFromParcel(Parcel parcel) {
        return new UserDTO(parcel);
    }

    @Override
    public UserDTO[] newArray(int size) {
        return new UserDTO[size];
    }

}
