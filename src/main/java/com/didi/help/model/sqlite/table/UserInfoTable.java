/*
 * Defines user_info, the profile table that FriendListView, RequestListView and GraffitiListView
 * all join on user_id, together with its content URI and rebuild helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class UserInfoTable {
    public static final String TABLE_NAME = "user_info";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Only user_id and nick_name are required. user_id is not declared unique, so storing the same
     * user twice duplicates that user's rows in every view joined on it.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "user_type INTEGER, " +
                "phone_num TEXT, " +
                "nick_name TEXT NOT NULL, " +
                "photo_url TEXT, " +
                "age INTEGER, " +
                "gender INTEGER);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
