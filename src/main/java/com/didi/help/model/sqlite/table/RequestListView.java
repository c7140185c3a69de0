/*
 * Defines request_list, a view that combines each request_header row with the user_info profile of
 * the user named in friend_id, and its content URI.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class RequestListView {
    public static final String TABLE_NAME = "request_list";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Profile columns come from the user_info row whose user_id equals request_header.friend_id,
     * so they describe the other party, while user_id keeps the request_header value. With an
     * inner join, a request whose friend_id has no user_info row stays out of the view until that
     * profile is stored. msg, status and time_stamp pass through unchanged, and the view has no
     * _id column.
     */
    public static void createView(SQLiteDatabase db) {
        // alias
        // 1. RequestHeader.UserID AS RequestList.UserID
        // 2. RequestHeader.FriendID AS RequestList.FriendID
        // 3. UserInfo.UserType AS RequestList.UserType
        // 4. UserInfo.PhoneNum AS RequestList.PhoneNum
        // 5. UserInfo.NickName AS RequestList.NickName
        // 6. UserInfo.PhotoUrl AS RequestList.PhotoUrl
        // 7. UserInfo.Age AS RequestList.Age
        // 8. UserInfo.Gender AS RequestList.Gender
        // 9. RequestHeader.Msg AS RequestList.Msg
        // 10. RequestHeader.Status AS RequestList.Status
        // 11. RequestHeader.TimeStamp AS RequestList.TimeStamp
        db.execSQL("CREATE VIEW IF NOT EXISTS " + TABLE_NAME + " AS " +
                "SELECT " + RequestHeaderTable.TABLE_NAME + ".user_id AS user_id, " +
                RequestHeaderTable.TABLE_NAME + ".friend_id AS friend_id, " +
                UserInfoTable.TABLE_NAME + ".user_type AS user_type, " +
                UserInfoTable.TABLE_NAME + ".phone_num AS phone_num, " +
                UserInfoTable.TABLE_NAME + ".nick_name AS nick_name, " +
                UserInfoTable.TABLE_NAME + ".photo_url AS photo_url, " +
                UserInfoTable.TABLE_NAME + ".age AS age, " +
                UserInfoTable.TABLE_NAME + ".gender AS gender, " +
                RequestHeaderTable.TABLE_NAME + ".msg AS msg, " +
                RequestHeaderTable.TABLE_NAME + ".status AS status, " +
                RequestHeaderTable.TABLE_NAME + ".time_stamp AS time_stamp " +
                "FROM " + RequestHeaderTable.TABLE_NAME + " INNER JOIN " + UserInfoTable.TABLE_NAME + " " +
                "ON " + RequestHeaderTable.TABLE_NAME + ".friend_id=" + UserInfoTable.TABLE_NAME + ".user_id;");
    }

    /**
     * Drops and redefines only the view; request rows survive.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_NAME + ";");

        createView(db);
    }

}
