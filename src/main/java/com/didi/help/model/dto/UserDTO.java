package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile holder. GraffitiDTO and RequestDTO embed it, so their parcels carry the fields this
 * writeToParcel writes.
 */
public class UserDTO implements Parcelable {

    public static final String TAG = UserDTO.class.getSimpleName();

    public static final Creator CREATOR = new UserDTOCreator();

    private String name;

    private int userType;

    private String avatarUrl;

    private String phone;

    private String signature;

    private int followers;

    private int following;

    public UserDTO() {
    }

    /**
     * Reads name, userType, avatarUrl, phone, signature, followers and following, in the order
     * writeToParcel writes them. Reordering either side alone hands values to the wrong fields.
     * Null strings come back as null.
     */
    UserDTO(Parcel p) {
        this.name = p.readString();
        this.userType = p.readInt();
        this.avatarUrl = p.readString();
        this.phone = p.readString();
        this.signature = p.readString();
        this.followers = p.readInt();
        this.following = p.readInt();
    }

    public String getName() {
        return name;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public String getPhone() {
        return phone;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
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
        parcel.writeString(this.name);
        parcel.writeInt(this.userType);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.phone);
        parcel.writeString(this.signature);
        parcel.writeInt(this.followers);
        parcel.writeInt(this.following);
    }

}
