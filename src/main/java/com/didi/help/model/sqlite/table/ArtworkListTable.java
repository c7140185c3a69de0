/*
 * Defines the artwork_list table and its content URI. getContentUri yields the address
 * MainProvider resolves to this table, createTable declares the schema, and dropAndCreate rebuilds
 * it empty.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ArtworkListTable {
    public static final String TABLE_NAME = "artwork_list";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * IF NOT EXISTS makes a repeat call do nothing. Only content, url, path and photo_url may be
     * null; an insert missing any other column is rejected.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "art_id TEXT NOT NULL, " +
                "type TEXT NOT NULL, " +
                "content TEXT, " +
                "url TEXT, " +
                "path TEXT, " +
                "address TEXT NOT NULL, " +
                "comments_num INTEGER NOT NULL, " +
                "top_num INTEGER NOT NULL, " +
                "creator_id TEXT NOT NULL, " +
                "creator_type INTEGER NOT NULL, " +
                "nick_name TEXT NOT NULL, " +
                "photo_url TEXT, " +
                "gender INTEGER NOT NULL, " +
                "action INTEGER NOT NULL, " +
                "bogus INTEGER NOT NULL);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
