package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a comment draft: a long id and three strings, parceled in a fixed order.
 */
public class CommentDraftDTO implements Parcelable {

    public static final String TAG = CommentDraftDTO.class.getSimpleName();

    public static final Creator CREATOR = new CommentDraftDTOCreator();

    private long draftId;

    private String content;

    private String imageUrl;

    private String location;

    public CommentDraftDTO() {
    }

    /**
     * Reads draftId as a long, then content, imageUrl and location, in the order writeToParcel
     * writes them. Null strings survive the round trip as null.
     */
    CommentDraftDTO(Parcel p) {
        this.draftId = p.readLong();
        this.content = p.readString();
        this.imageUrl = p.readString();
        this.location = p.readString();
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.draftId);
        parcel.writeString(this.content);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.location);
    }

}
