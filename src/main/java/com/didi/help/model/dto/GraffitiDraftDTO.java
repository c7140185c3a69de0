/*
 * Holds a graffiti draft and round-trips it through a Parcel. The draft has a long id, a friendIds
 * string, an int type, a path, content, image and thumbnail urls, and an artworkId string.
 * writeToParcel and the Parcel constructor follow the same eight-step order, and
 * GraffitiDraftDTOCreator invokes the constructor on unparcel.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiDraftDTO implements Parcelable {

    public static final String TAG = GraffitiDraftDTO.class.getSimpleName();

    public static final Creator CREATOR = new GraffitiDraftDTOCreator();

    private long draftId;

    /**
     * A single string. This class neither splits nor joins it, so any list encoding inside it is
     * up to callers.
     */
    private String friendIds;

    private int type;

    private String path;

    private String content;

    private String imageUrl;

    private String thumbUrl;

    /**
     * Kept as a String, the same as CommentDraftDTO's artworkId.
     */
    private String artworkId;

    /**
     * Leaves draftId and type at 0 and every string null until setters run.
     */
    public GraffitiDraftDTO() {
    }

    /**
     * Reads in writeToParcel's order: long draftId, friendIds, int type, then path, content,
     * imageUrl, thumbUrl and artworkId. Moving the type read anywhere else would hand the
     * following strings to the wrong fields.
     */
    GraffitiDraftDTO(Parcel p) {
        this.draftId = p.readLong();
        this.friendIds = p.readString();
        this.type = p.readInt();
        this.path = p.readString();
        this.content = p.readString();
        this.imageUrl = p.readString();
        this.thumbUrl = p.readString();
        this.artworkId = p.readString();
    }

    public long getDraftId() {
        return draftId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public void setFriendIds(String friendIds) {
        this.friendIds = friendIds;
    }

    public String getFriendIds() {
        return friendIds;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setArtworkId(String artworkId) {
        this.artworkId = artworkId;
    }

    public String getContent() {
        return content;
    }

    public String getArtworkId() {
        return artworkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored since every field is a primitive or a String, so nothing nested needs it
     * passed on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.draftId);
        parcel.writeString(this.friendIds);
        parcel.writeInt(this.type);
        parcel.writeString(this.path);
        parcel.writeString(this.content);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.thumbUrl);
        parcel.writeString(this.artworkId);
    }

}
