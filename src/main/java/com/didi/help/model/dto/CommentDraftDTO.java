/*
 * Holds a comment draft's long id, an artId, its content and an artworkId string, and parcels the
 * four values in one fixed order. The Parcel constructor mirrors writeToParcel.
 * CommentDraftDTOCreator calls that constructor when the framework unparcels a draft.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentDraftDTO implements Parcelable {

    public static final String TAG = CommentDraftDTO.class.getSimpleName();

    public static final Creator CREATOR = new CommentDraftDTOCreator();

    private long draftId;

    private String artId;

    private String content;

    /**
     * Stored as a String here, while ArtworkDTO keeps artworkId as a long. This class does no
     * conversion between the two.
     */
    private String artworkId;

    public CommentDraftDTO() {
    }

    /**
     * Reads draftId as a long, then artId, content and artworkId, in the order writeToParcel
     * writes them. Null strings survive the round trip as null.
     */
    CommentDraftDTO(Parcel p) {
        this.draftId = p.readLong();
        this.artId = p.readString();
        this.content = p.readString();
        this.artworkId = p.readString();
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getArtId() {
        return artId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setArtworkId(String artworkId) {
        this.artworkId = artworkId;
    }

    public String getArtworkId() {
        return artworkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes draftId first with writeLong. flags is ignored because no field is a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.draftId);
        parcel.writeString(this.artId);
        parcel.writeString(this.content);
        parcel.writeString(this.artworkId);
    }

}
