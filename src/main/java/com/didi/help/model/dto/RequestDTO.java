/*
 * Parcels message, status and timestamp, then the nested UserDTO, and the Parcel constructor reads
 * them back in that order. The constructor uses UserDTO's class loader to resolve the nested
 * object. RequestDTOCreator invokes that constructor.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a request: a message, a status, a long timestamp and a nested UserDTO.
 */
public class RequestDTO implements Parcelable {

    public static final Creator CREATOR = new RequestDTOCreator();

    private String message;

    private int status;

    private long timestamp;

    private UserDTO user;

    public RequestDTO() {
    }

    RequestDTO(Parcel p) {
        this.message = p.readString();
        this.status = p.readInt();
        this.timestamp = p.readLong();
        // Uses UserDTO's class loader so the framework can resolve the written class name and find
        // UserDTO's CREATOR.
        this.user = p.readParcelable(UserDTO.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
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

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.message);
        parcel.writeInt(this.status);
        parcel.writeLong(this.timestamp);
        // Forwards 0 instead of flags to the user. A null user round-trips as null through
        // readParcelable.
        parcel.writeParcelable(this.user, 0);
    }

}
