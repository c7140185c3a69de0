/*
 * Flattens to a Parcel as action, count and timestamp, then the nested artwork, and reads back in
 * the same order. The constructor reads the three primitives first, then calls readParcelable with
 * ArtworkDTO's class loader so the framework can locate ArtworkDTO's CREATOR. HistoryDTOCreator
 * calls that constructor.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs an ArtworkDTO with an action, a count and a timestamp.
 */
public class HistoryDTO implements Parcelable {

    public static final String TAG = HistoryDTO.class.getSimpleName();

    public static final Creator CREATOR = new HistoryDTOCreator();

    private int action;

    private int count;

    private long timestamp;

    private ArtworkDTO artwork;

    public HistoryDTO() {
    }

    HistoryDTO(Parcel p) {
        this.action = p.readInt();
        this.count = p.readInt();
        this.timestamp = p.readLong();
        this.artwork = p.readParcelable(ArtworkDTO.class.getClassLoader());
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setArtwork(ArtworkDTO artwork) {
        this.artwork = artwork;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArtworkDTO getArtwork() {
        return artwork;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.action);
        parcel.writeInt(this.count);
        parcel.writeLong(this.timestamp);
        // Passes 0 rather than the incoming flags to the artwork. A null artwork is written as a
        // null marker and read back as null.
        parcel.writeParcelable(this.artwork, 0);
    }

}
