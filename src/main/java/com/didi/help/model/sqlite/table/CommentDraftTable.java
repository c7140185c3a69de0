/*
 * Defines the comment_draft table, its content URI for MainProvider, and a helper that rebuilds it
 * empty.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CommentDraftTable {
    public static final String TABLE_NAME = "comment_draft";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Only user_id is required; art_id, content and remarks may all be null, so a row needs
     * nothing but user_id.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "art_id TEXT, " +
                "content TEXT, " +
                "remarks TEXT);");
    }

    /**
     * Discards all stored rows of this table; MainDbHelper runs this on every schema upgrade.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
