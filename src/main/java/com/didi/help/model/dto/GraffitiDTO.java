/*
 * Holds a graffiti record and flattens it to a Parcel in this order: a long id, a url, a long
 * timestamp, a nested UserDTO, an image url and a score. The nested user travels as a Parcelable
 * whose class name is written ahead of its fields. Because of that, the Parcel constructor needs
 * UserDTO's class loader to find its CREATOR. GraffitiDTOCreator drives that constructor.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiDTO implements Parcelable {

    public static final String TAG = GraffitiDTO.class.getSimpleName();

    public static final Creator CREATOR = new GraffitiDTOCreator();

    private long graffitiId;

    private String graffitiUrl;

    private long timestamp;

    private UserDTO user;

    private String imageUrl;

    private int score;

    public GraffitiDTO() {
    }

    /**
     * Reads in writeToParcel's order, with the user fourth, between the timestamp and imageUrl.
     */
    GraffitiDTO(Parcel parcel) {
        this.graffitiId = parcel.readLong();
        this.graffitiUrl = parcel.readString();
        this.timestamp = parcel.readLong();
        // Returns null when writeToParcel wrote a null user. The class loader lets the framework
        // resolve UserDTO from the written class name.
        this.user = parcel.readParcelable(UserDTO.class.getClassLoader());
        this.imageUrl = parcel.readString();
        this.score = parcel.readInt();
    }

    public long getGraffitiId() {
        return graffitiId;
    }

    public void setGraffitiId(long graffitiId) {
        this.graffitiId = graffitiId;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public void setGraffitiUrl(String graffitiUrl) {
        this.graffitiUrl = graffitiUrl;
    }

    public String getGraffitiUrl() {
        return graffitiUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserDTO getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The user is written with flags 0 rather than passing on flags. A null user is allowed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.graffitiId);
        parcel.writeString(this.graffitiUrl);
        parcel.writeLong(this.timestamp);
        parcel.writeParcelable(this.user, 0);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.score);
    }
}
