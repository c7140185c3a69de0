/*
 * Defines the graffiti_draft table, its content URI for MainProvider, and a helper that rebuilds
 * it empty.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class GraffitiDraftTable {
    public static final String TABLE_NAME = "graffiti_draft";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * user_id, friend_ids and type are required, and friend_ids is a single TEXT value. path,
     * content, url, thumb and remarks may be null.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "friend_ids TEXT NOT NULL, " +
                "type INTEGER NOT NULL, " +
                "path TEXT, " +
                "content TEXT, " +
                "url TEXT, " +
                "thumb TEXT, " +
                "remarks TEXT);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
