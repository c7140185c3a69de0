package com.didi.help.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of an artwork's comments with the artwork's total comment count.
 */
public class CommentDTO implements Parcelable {

    public static final String TAG = CommentDTO.class.getSimpleName();

    public static final Creator CREATOR = new CommentDTOCreator();

    private int total;

    private ArrayList<Comment> comments = new ArrayList<Comment>();

    public CommentDTO() {
    }

    CommentDTO(Parcel p) {
        this.total = p.readInt();
        p.readTypedList(comments, Comment.CREATOR);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(total);
        parcel.writeTypedList(comments);
    }

    /**
     * One comment. A local draft has a null id.
     */
    public static class Comment implements Parcelable {

        public static final Creator CREATOR = new CommentCreator();

        private String id;

        private String nickname;

        private String avatar;

        private int gender;

        private String content;

        private long time;

        public Comment() {
        }

        Comment(Parcel p) {
            this.id = p.readString();
            this.nickname = p.readString();
            this.avatar = p.readString();
            this.gender = p.readInt();
            this.content = p.readString();
            this.time = p.readLong();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(id);
            parcel.writeString(nickname);
            parcel.writeString(avatar);
            parcel.writeInt(gender);
            parcel.writeString(content);
            parcel.writeLong(time);
        }
    }
}
