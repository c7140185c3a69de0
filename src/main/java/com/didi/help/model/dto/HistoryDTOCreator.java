/*
 * Rebuilds HistoryDTO objects by calling HistoryDTO's Parcel constructor, and allocates HistoryDTO
 * arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryDTOCreator implements Parcelable.Creator {

    @Override
    public HistoryDTO createFromParcel(Parcel parcel) {
        return new HistoryDTO(parcel);
    }

    @Override
    public HistoryDTO[] newArray(int size) {
        return new HistoryDTO[size];
    }

}
