package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Title, subtitle and a list of ArtworkDTOs, which is parceled as a typed list.
 */
public class RankListDTO implements Parcelable {

    public static final String TAG = RankListDTO.class.getSimpleName();

    public static final Creator CREATOR = new RankListDTOCreator();

    private String title;

    private String subtitle;

    /**
     * Starts empty and has no setter. getArtworks returns this same list, so callers fill it
     * through that getter.
     */
    private ArrayList<ArtworkDTO> artworks = new ArrayList();

    public RankListDTO() {
    }

    RankListDTO(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        // Fills the existing list through ArtworkDTO.CREATOR. The element count is carried in the
        // Parcel itself.
        parcel.readTypedList(this.artworks, ArtworkDTO.CREATOR);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ArtworkDTO> getArtworks() {
        return artworks;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeTypedList(this.artworks);
    }

}
