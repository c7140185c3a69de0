/*
 * Carries one artwork record together with its creator's profile fields and counters, and flattens
 * it to and from an Android Parcel. writeToParcel writes seventeen values in a fixed sequence, and
 * the Parcel constructor reads them back in that same sequence, so the two must always change
 * together. ArtworkDTOCreator calls that constructor when the framework unparcels an instance. The
 * public no-argument constructor leaves artworkId at -1 and every other field at its Java default
 * until setters fill them.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtworkDTO implements Parcelable {

    public static final String TAG = ArtworkDTO.class.getSimpleName();

    /**
     * The framework finds this field by name when it rebuilds an ArtworkDTO from a Parcel, for
     * example through readParcelable in HistoryDTO. RankListDTO passes it directly to
     * readTypedList.
     */
    public static final Creator CREATOR = new ArtworkDTOCreator();

    /**
     * The public constructor sets this to -1, while the Parcel constructor takes whatever long was
     * written first.
     */
    private long artworkId;

    private String artId;

    private int type;

    private String content;

    private String imageUrl;

    private String thumbnail;

    private String largeImage;

    private int commentsCount;

    private int upVoteCount;

    private String address;

    private String creatorId;

    private int creatorType;

    private String nickname;

    private String photoUrl;

    private int gender;

    private int action;

    private int bogus;

    public ArtworkDTO() {
        // Starts at -1 instead of Java's default 0. Every other field keeps its default until a
        // setter runs.
        this.artworkId = -1;
    }

    /**
     * Package-private, and ArtworkDTOCreator calls it. It reads the long artworkId first, then
     * strings and ints in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so a read of the wrong type or in the wrong place shifts every later field onto the
     * wrong member.
     */
    ArtworkDTO(Parcel p) {
        this.artworkId = p.readLong();
        this.artId = p.readString();
        this.type = p.readInt();
        this.content = p.readString();
        this.imageUrl = p.readString();
        this.thumbnail = p.readString();
        this.largeImage = p.readString();
        this.commentsCount = p.readInt();
        this.upVoteCount = p.readInt();
        this.address = p.readString();
        this.creatorId = p.readString();
        this.creatorType = p.readInt();
        this.nickname = p.readString();
        this.photoUrl = p.readString();
        this.gender = p.readInt();
        this.action = p.readInt();
        // bogus is the last value in the stream, so a field added after it must also be written
        // after bogus in writeToParcel.
        this.bogus = p.readInt();
    }

    public long getArtworkId() {
        return artworkId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setArtworkId(long artworkId) {
        this.artworkId = artworkId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getArtId() {
        return artId;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setUpVoteCount(int upVoteCount) {
        this.upVoteCount = upVoteCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setBogus(int bogus) {
        this.bogus = bogus;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUpVoteCount() {
        return upVoteCount;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getAction() {
        return action;
    }

    public int getBogus() {
        return bogus;
    }

    /**
     * Writes the seventeen fields in the order the Parcel constructor reads them. flags is ignored
     * because no field is itself a Parcelable. Adding a field means adding a write here and a read
     * at the matching position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.artworkId);
        parcel.writeString(this.artId);
        parcel.writeInt(this.type);
        parcel.writeString(this.content);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.thumbnail);
        parcel.writeString(this.largeImage);
        parcel.writeInt(this.commentsCount);
        parcel.writeInt(this.upVoteCount);
        parcel.writeString(this.address);
        parcel.writeString(this.creatorId);
        parcel.writeInt(this.creatorType);
        parcel.writeString(this.nickname);
        parcel.writeString(this.photoUrl);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.action);
        parcel.writeInt(this.bogus);
    }

}
