/*
 * Hands the framework's unparcel requests to CommentDraftDTO's Parcel constructor and creates
 * CommentDraftDTO arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentDraftDTOCreator implements Parcelable.Creator {

    @Override
    public CommentDraftDTO createFromParcel(Parcel parcel) {
        return new CommentDraftDTO(parcel);
    }

    @Override
    public CommentDraftDTO[] newArray(int size) {
        return new CommentDraftDTO[size];
    }

}
