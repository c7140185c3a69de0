package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value holder for one chat entry. The Parcel constructor and writeToParcel share one field order.
 */
public class ChatDTO implements Parcelable {

    public static final String TAG = ChatDTO.class.getSimpleName();

    /**
     * Looked up by name during unparceling, so it must stay a public static field called CREATOR.
     */
    public static final Creator CREATOR = new ChatDTOCreator();

    private long chatId;

    private String content;

    private String senderName;

    private String receiverName;

    private int type;

    private long timestamp;

    private String avatarUrl;

    private String imageUrl;

    private String audioUrl;

    private String extra;

    private long duration;

    private int status;

    private int unreadCount;

    /**
     * Leaves chatId at 0, unlike ArtworkDTO's no-argument constructor, which sets its id to -1.
     */
    public ChatDTO() {
    }

    /**
     * Mirrors writeToParcel field for field. chatId, timestamp and duration are longs and need
     * readLong. Reading any of them with readInt would misalign every field after it. Null strings
     * come back as null.
     */
    ChatDTO(Parcel p) {
        this.chatId = p.readLong();
        this.content = p.readString();
        this.senderName = p.readString();
        this.receiverName = p.readString();
        this.type = p.readInt();
        this.timestamp = p.readLong();
        this.avatarUrl = p.readString();
        this.imageUrl = p.readString();
        this.audioUrl = p.readString();
        this.extra = p.readString();
        this.duration = p.readLong();
        this.status = p.readInt();
        this.unreadCount = p.readInt();
    }

    public long getChatId() {
        return chatId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getExtra() {
        return extra;
    }

    public long getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this in step with the Parcel constructor. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.chatId);
        parcel.writeString(this.content);
        parcel.writeString(this.senderName);
        parcel.writeString(this.receiverName);
        parcel.writeInt(this.type);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.audioUrl);
        parcel.writeString(this.extra);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.status);
        parcel.writeInt(this.unreadCount);
    }

}
