package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a title, a content string and a long timestamp.
 */
public class MessageDTO implements Parcelable {

    public static final String TAG = MessageDTO.class.getSimpleName();

    public static final Creator CREATOR = new MessageDTOCreator();

    private String title;

    private String content;

    private long timestamp;

    public MessageDTO() {
    }

    /**
     * Reads title, content and timestamp in the order writeToParcel writes them. The timestamp
     * must use readLong to match writeLong.
     */
    MessageDTO(Parcel p) {
        this.title = p.readString();
        this.content = p.readString();
        this.timestamp = p.readLong();
    }

    public String getTitle() {
        return title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeLong(this.timestamp);
    }
}
