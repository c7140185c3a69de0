/*
 * Defines request_header, which RequestListView joins to user_info on friend_id, plus its content
 * URI and rebuild helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class RequestHeaderTable {
    public static final String TABLE_NAME = "request_header";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * user_id, friend_id and time_stamp are required. msg and status may be null, and status has
     * no default, so a row inserted without it reads back null in request_list.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "friend_id TEXT NOT NULL, " +
                "msg TEXT, " +
                "status INTEGER, " +
                "time_stamp INTEGER NOT NULL);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
