package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an app version: a code, a name, a download url, release notes, a package name, a date
 * and a size.
 */
public class VersionDTO implements Parcelable {

    public static final String TAG = VersionDTO.class.getSimpleName();

    public static final Creator CREATOR = new VersionDTOCreator();

    private int versionCode;

    private String versionName;

    private String downloadUrl;

    private String releaseNotes;

    private String packageName;

    /**
     * Kept as a string. This class does no date parsing.
     */
    private String publishDate;

    /**
     * An int holds at most 2,147,483,647, so no larger size can be stored here.
     */
    private int fileSize;

    public VersionDTO() {
    }

    /**
     * Reads an int first and an int last, with five strings in between, matching writeToParcel.
     */
    VersionDTO(Parcel p) {
        this.versionCode = p.readInt();
        this.versionName = p.readString();
        this.downloadUrl = p.readString();
        this.releaseNotes = p.readString();
        this.packageName = p.readString();
        this.publishDate = p.readString();
        this.fileSize = p.readInt();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Any new field needs a read at the same position in the Parcel constructor. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.versionName);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.releaseNotes);
        parcel.writeString(this.packageName);
        parcel.writeString(this.publishDate);
        parcel.writeInt(this.fileSize);
    }

}
