package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value holder for one artwork. The Parcel constructor and writeToParcel move all seventeen fields
 * in one fixed sequence, so the two must always change together.
 */
public class ArtworkDTO implements Parcelable {

    public static final String TAG = ArtworkDTO.class.getSimpleName();

    /**
     * Android finds this field by the name CREATOR when unparceling, and RankListDTO passes it to
     * readTypedList. It must stay public, static and named exactly this.
     */
    public static final Creator CREATOR = new ArtworkDTOCreator();

    private long artworkId;

    private String title;

    private int type;

    private String cover;

    private String description;

    private String thumbnail;

    private String largeImage;

    private int width;

    private int height;

    private String artist;

    private String medium;

    private int status;

    private String summary;

    private String detail;

    private int likes;

    private int comments;

    private int views;

    /**
     * Starts at -1 rather than 0, and a Parcel round trip keeps that value. The Parcel constructor
     * does not apply this default.
     */
    public ArtworkDTO() {
        this.artworkId = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads shifts every later value. Reading an int where a long was
     * written does the same. A null string comes back as null.
     */
    ArtworkDTO(Parcel p) {
        this.artworkId = p.readLong();
        this.title = p.readString();
        this.type = p.readInt();
        this.cover = p.readString();
        this.description = p.readString();
        this.thumbnail = p.readString();
        this.largeImage = p.readString();
        this.width = p.readInt();
        this.height = p.readInt();
        this.artist = p.readString();
        this.medium = p.readString();
        this.status = p.readInt();
        this.summary = p.readString();
        this.detail = p.readString();
        this.likes = p.readInt();
        this.comments = p.readInt();
        this.views = p.readInt();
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public int getWidth() {
        return width;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getHeight() {
        return height;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getArtist() {
        return artist;
    }

    public String getMedium() {
        return medium;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public int getViews() {
        return views;
    }

    /**
     * Any new field needs a matching read at the same position in the Parcel constructor. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.artworkId);
        parcel.writeString(this.title);
        parcel.writeInt(this.type);
        parcel.writeString(this.cover);
        parcel.writeString(this.description);
        parcel.writeString(this.thumbnail);
        parcel.writeString(this.largeImage);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.artist);
        parcel.writeString(this.medium);
        parcel.writeInt(this.status);
        parcel.writeString(this.summary);
        parcel.writeString(this.detail);
        parcel.writeInt(this.likes);
        parcel.writeInt(this.comments);
        parcel.writeInt(this.views);
    }

}
