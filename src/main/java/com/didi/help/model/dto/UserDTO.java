/*
 * Holds a user profile (uuid, user type, phone number, nickname, photo url, age and gender) and
 * flattens it to a Parcel. It is parceled on its own and also nested inside GraffitiDTO and
 * RequestDTO through writeParcelable. UserDTOCreator calls the Parcel constructor during unparcel,
 * and readParcelable in those containers reaches it through the CREATOR field.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDTO implements Parcelable {

    public static final String TAG = UserDTO.class.getSimpleName();

    /**
     * readParcelable in GraffitiDTO and RequestDTO locates this field after resolving UserDTO with
     * its class loader. Renaming or removing it breaks those nested reads.
     */
    public static final Creator CREATOR = new UserDTOCreator();

    private String uuid;

    private int userType;

    private String phoneNum;

    private String nickname;

    private String photoUrl;

    private int age;

    private int gender;

    /**
     * Leaves userType, age and gender at 0 and all strings null.
     */
    public UserDTO() {
    }

    /**
     * Reads uuid, userType, phoneNum, nickname, photoUrl, age and gender, in the order
     * writeToParcel writes them. Reordering either side alone hands values to the wrong fields.
     * Null strings come back as null.
     */
    UserDTO(Parcel p) {
        this.uuid = p.readString();
        this.userType = p.readInt();
        this.phoneNum = p.readString();
        this.nickname = p.readString();
        this.photoUrl = p.readString();
        this.age = p.readInt();
        this.gender = p.readInt();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUserType() {
        return userType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings and three ints, interleaved. flags is ignored because nothing here is
     * itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.uuid);
        parcel.writeInt(this.userType);
        parcel.writeString(this.phoneNum);
        parcel.writeString(this.nickname);
        parcel.writeString(this.photoUrl);
        parcel.writeInt(this.age);
        parcel.writeInt(this.gender);
    }

}
