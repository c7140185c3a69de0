package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a graffiti draft: a long id, an int type and six strings.
 */
public class GraffitiDraftDTO implements Parcelable {

    public static final String TAG = GraffitiDraftDTO.class.getSimpleName();

    public static final Creator CREATOR = new GraffitiDraftDTOCreator();

    private long draftId;

    private String content;

    private int type;

    private String title;

    private String description;

    private String tag;

    private String location;

    private String extra;

    public GraffitiDraftDTO() {
    }

    /**
     * Reads in writeToParcel's order: long draftId, content, int type, then title, description,
     * tag, location and extra. Moving the type read anywhere else would hand the following strings
     * to the wrong fields.
     */
    GraffitiDraftDTO(Parcel p) {
        this.draftId = p.readLong();
        this.content = p.readString();
        this.type = p.readInt();
        this.title = p.readString();
        this.description = p.readString();
        this.tag = p.readString();
        this.location = p.readString();
        this.extra = p.readString();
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field needs a read at the matching position in the Parcel constructor. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.draftId);
        parcel.writeString(this.content);
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.tag);
        parcel.writeString(this.location);
        parcel.writeString(this.extra);
    }

}
