/*
 * Parcels as id, then title, then the artwork list, and the Parcel constructor reads in that
 * order. The list is created empty at construction and has no setter. Callers fill it through
 * getArtworks, and the field itself never becomes null. RankListDTOCreator calls the Parcel
 * constructor.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An id, a title and a list of ArtworkDTOs, which is parceled as a typed list.
 */
public class RankListDTO implements Parcelable {

    public static final String TAG = RankListDTO.class.getSimpleName();

    public static final Creator CREATOR = new RankListDTOCreator();

    private String id;

    private String title;

    private ArrayList<ArtworkDTO> artworks = new ArrayList();

    public RankListDTO() {
    }

    RankListDTO(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        // Fills the still-empty list with ArtworkDTOs built by ArtworkDTO.CREATOR, one for each
        // element that writeTypedList wrote.
        parcel.readTypedList(this.artworks, ArtworkDTO.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ArtworkDTO> getArtworks() {
        return artworks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeTypedList(this.artworks);
    }

}
