/*
 * Defines friend_ship, which FriendListView joins to user_info, plus its content URI and a rebuild
 * helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FriendShipTable {
    public static final String TABLE_NAME = "friend_ship";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * All three data columns are required. Nothing stops the same user_id and friend_id pair from
     * being stored twice, and each copy then shows as its own row in friend_list.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "friend_id TEXT NOT NULL, " +
                "relation INTEGER NOT NULL);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
