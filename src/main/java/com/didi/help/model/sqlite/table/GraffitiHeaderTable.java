/*
 * Defines graffiti_header, which GraffitiListView joins to user_info on sender_id, plus its
 * content URI and rebuild helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class GraffitiHeaderTable {
    public static final String TABLE_NAME = "graffiti_header";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Every data column is required. For a row to appear in graffiti_list, sender_id must equal
     * some user_info.user_id.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "sender_id TEXT NOT NULL, " +
                "graffiti_url TEXT NOT NULL, " +
                "time_stamp INTEGER NOT NULL);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
