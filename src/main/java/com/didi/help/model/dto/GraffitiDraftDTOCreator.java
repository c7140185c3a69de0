/*
 * Hands unparcel requests to GraffitiDraftDTO's Parcel constructor and creates GraffitiDraftDTO
 * arrays of the requested size for typed-array reads.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class GraffitiDraftDTOCreator implements Parcelable.Creator {

    @Override
    public GraffitiDraftDTO createFromParcel(Parcel parcel) {
        return new GraffitiDraftDTO(parcel);
    }

    @Override
    public GraffitiDraftDTO[] newArray(int size) {
        return new GraffitiDraftDTO[size];
    }

}
