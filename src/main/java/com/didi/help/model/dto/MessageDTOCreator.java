/*
 * Rebuilds MessageDTO objects from a Parcel through MessageDTO's Parcel constructor and allocates
 * MessageDTO arrays on request.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageDTOCreator implements Parcelable.Creator {

    @Override
    public MessageDTO createFromParcel(Parcel parcel) {
        return new MessageDTO(parcel);
    }

    @Override
    public MessageDTO[] newArray(int size) {
        return new MessageDTO[size];
    }

}
