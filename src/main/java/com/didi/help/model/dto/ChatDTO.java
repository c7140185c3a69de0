/*
 * Holds one chat record and moves it across a Parcel. The record covers the friend's id, name,
 * photo and type, a long groupId, the sender and topic ids, the topic name, a content string, a
 * long date, a status and an unread count. writeToParcel and the Parcel constructor walk the same
 * thirteen values in the same order, and ChatDTOCreator invokes that constructor during
 * unparceling.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatDTO implements Parcelable {

    public static final String TAG = ChatDTO.class.getSimpleName();

    /**
     * Read by the framework to rebuild ChatDTO instances and arrays, and delegates to the
     * package-private Parcel constructor.
     */
    public static final Creator CREATOR = new ChatDTOCreator();

    private long chatId;

    private String friendId;

    private String friendName;

    private String friendPhoto;

    private int friendType;

    private long groupId;

    private String senderId;

    private String topicId;

    private String topicName;

    private String content;

    /**
     * Stored and parceled as a long, with no unit conversion in this class.
     */
    private long date;

    private int status;

    private int unreadCount;

    /**
     * Leaves numeric fields at 0 and strings null, unlike ArtworkDTO, which starts its id at -1.
     */
    public ChatDTO() {
    }

    /**
     * Mirrors writeToParcel field for field. chatId, groupId and date are longs and need
     * readLong. Reading any of them with readInt would misalign every field after it. Null strings
     * come back as null.
     */
    ChatDTO(Parcel p) {
        this.chatId = p.readLong();
        this.friendId = p.readString();
        this.friendName = p.readString();
        this.friendPhoto = p.readString();
        this.friendType = p.readInt();
        this.groupId = p.readLong();
        this.senderId = p.readString();
        this.topicId = p.readString();
        this.topicName = p.readString();
        this.content = p.readString();
        this.date = p.readLong();
        this.status = p.readInt();
        this.unreadCount = p.readInt();
    }

    public long getChatId() {
        return chatId;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Returns 0 because nothing in the flattened form is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor follows. flags is unused since
     * every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.chatId);
        parcel.writeString(this.friendId);
        parcel.writeString(this.friendName);
        parcel.writeString(this.friendPhoto);
        parcel.writeInt(this.friendType);
        parcel.writeLong(this.groupId);
        parcel.writeString(this.senderId);
        parcel.writeString(this.topicId);
        parcel.writeString(this.topicName);
        parcel.writeString(this.content);
        parcel.writeLong(this.date);
        parcel.writeInt(this.status);
        parcel.writeInt(this.unreadCount);
    }

}
