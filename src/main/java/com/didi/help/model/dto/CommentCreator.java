/*
 * Unparcels CommentDTO.Comment objects by calling that nested type's Parcel constructor, and
 * allocates typed arrays of it for the framework.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {

    @Override
    public CommentDTO.Comment createFromParcel(Parcel parcel) {
        return new CommentDTO.Comment(parcel);
    }

    @Override
    public CommentDTO.Comment[] newArray(int size) {
        return new CommentDTO.Comment[size];
    }

}
