package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a sender id, a content string and a long timestamp.
 */
public class MessageDTO implements Parcelable {

    public static final String TAG = MessageDTO.class.getSimpleName();

    public static final Creator CREATOR = new MessageDTOCreator();

    private String senderId;

    private String content;

    private long timestamp;

    public MessageDTO() {
    }

    /**
     * Reads senderId, content and timestamp in the order writeToParcel writes them. The timestamp
     * must use readLong to match writeLong.
     */
    MessageDTO(Parcel p) {
        this.senderId = p.readString();
        this.content = p.readString();
        this.timestamp = p.readLong();
    }

    public String getSenderId() {
        return senderId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.senderId);
        parcel.writeString(this.content);
        parcel.writeLong(this.timestamp);
    }
}
