/*
 * Defines graffiti_list, a view that adds the sender's profile from user_info to each
 * graffiti_header row, and the content URI used to read it.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class GraffitiListView {
    public static final String TABLE_NAME = "graffiti_list";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * The join key is sender_id, not user_id. user_id passes through from graffiti_header, while
     * the user_info columns are renamed with a sender_ prefix, so they describe who sent the item.
     * Keeping _id from graffiti_header gives each view row the header's row id, the column
     * Android's CursorAdapter requires. With an inner join, a header whose sender has no user_info
     * row is dropped, and duplicate user_info rows for one user_id repeat the header.
     */
    public static void createView(SQLiteDatabase db) {
        // alias
        // 1. GraffitiHeader._ID AS GraffitiList._ID
        // 2. GraffitiHeader.UserID AS GraffitiList.UserID
        // 3. GraffitiHeader.GraffitiUrl AS GraffitiList.GraffitiUrl
        // 4. GraffitiHeader.TimeStamp AS GraffitiList.TimeStamp
        // 5. GraffitiHeader.SenderID AS GraffitiList.SenderID
        // 6. UserInfo.UserType AS GraffitiList.SenderType
        // 7. UserInfo.NickName AS GraffitiList.SenderName
        // 8. UserInfo.PhoneNum AS GraffitiList.SenderPhone
        // 9. UserInfo.PhotoUrl AS GraffitiList.SenderPhoto
        // 10. UserInfo.Age AS GraffitiList.SenderAge
        // 11. UserInfo.Gender AS GraffitiList.SenderGender
        db.execSQL("CREATE VIEW IF NOT EXISTS " + TABLE_NAME + " AS " +
                "SELECT " + GraffitiHeaderTable.TABLE_NAME + "._id AS _id, " +
                GraffitiHeaderTable.TABLE_NAME + ".user_id AS user_id, " +
                GraffitiHeaderTable.TABLE_NAME + ".graffiti_url AS graffiti_url, " +
                GraffitiHeaderTable.TABLE_NAME + ".time_stamp AS time_stamp, " +
                GraffitiHeaderTable.TABLE_NAME + ".sender_id AS sender_id, " +
                UserInfoTable.TABLE_NAME + ".user_type AS sender_type, " +
                UserInfoTable.TABLE_NAME + ".nick_name AS sender_name, " +
                UserInfoTable.TABLE_NAME + ".phone_num AS sender_phone, " +
                UserInfoTable.TABLE_NAME + ".photo_url AS sender_photo, " +
                UserInfoTable.TABLE_NAME + ".age AS sender_age, " +
                UserInfoTable.TABLE_NAME + ".gender AS sender_gender " +
                "FROM " + GraffitiHeaderTable.TABLE_NAME + " INNER JOIN " + UserInfoTable.TABLE_NAME + " " +
                "ON " + GraffitiHeaderTable.TABLE_NAME + ".sender_id=" + UserInfoTable.TABLE_NAME + ".user_id;");
    }

    /**
     * Rebuilds only the view; graffiti_header and user_info rows are untouched.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_NAME + ";");

        createView(db);
    }

}
