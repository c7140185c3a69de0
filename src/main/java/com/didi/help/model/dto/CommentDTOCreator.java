/*
 * Rebuilds CommentDTO objects from a Parcel by calling CommentDTO's Parcel constructor, and
 * allocates CommentDTO arrays of the requested size.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentDTOCreator implements Parcelable.Creator {

    @Override
    public CommentDTO createFromParcel(Parcel parcel) {
        return new CommentDTO(parcel);
    }

    @Override
    public CommentDTO[] newArray(int size) {
        return new CommentDTO[size];
    }

}
