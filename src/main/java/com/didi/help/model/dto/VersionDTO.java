/*
 * Flattens to a Parcel as code, then five strings, then versionCode, and the Parcel constructor
 * reads back in that order. VersionDTOCreator invokes that constructor. No value is checked or
 * derived in this class, so the md5, urls and paths pass through unchanged.
 */
package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an app version: the server's answer code, a download url, the downloaded apk's path,
 * release notes, the apk's md5, a version name and a version code.
 */
public class VersionDTO implements Parcelable {

    public static final String TAG = VersionDTO.class.getSimpleName();

    public static final Creator CREATOR = new VersionDTOCreator();

    /**
     * An int that this class neither interprets nor restricts, and the first value parceled.
     */
    private int code;

    private String downloadUrl;

    private String apkPath;

    private String releaseNotes;

    private String md5;

    /**
     * Kept as a string. This class does no parsing.
     */
    private String versionName;

    /**
     * Compared with the installed app's version code.
     */
    private int versionCode;

    public VersionDTO() {
    }

    /**
     * Reads an int, five strings, then an int. versionCode is also last in writeToParcel, so a new
     * field belongs after it on both sides.
     */
    VersionDTO(Parcel p) {
        this.code = p.readInt();
        this.downloadUrl = p.readString();
        this.apkPath = p.readString();
        this.releaseNotes = p.readString();
        this.md5 = p.readString();
        this.versionName = p.readString();
        this.versionCode = p.readInt();
    }

    public int getCode() {
        return code;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * flags is ignored since every field is an int or a String.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.code);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.apkPath);
        parcel.writeString(this.releaseNotes);
        parcel.writeString(this.md5);
        parcel.writeString(this.versionName);
        parcel.writeInt(this.versionCode);
    }

}
