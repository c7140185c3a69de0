/*
 * Rebuilds ChatDTO instances from a Parcel through ChatDTO's package-private constructor and
 * creates ChatDTO arrays on request.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatDTOCreator implements Parcelable.Creator {

    @Override
    public ChatDTO createFromParcel(Parcel parcel) {
        return new ChatDTO(parcel);
    }

    @Override
    public ChatDTO[] newArray(int size) {
        return new ChatDTO[size];
    }

}
