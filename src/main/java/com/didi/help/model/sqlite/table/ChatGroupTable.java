/*
 * Defines the chat_group table, whose _id is what chat_msg.group_id points to in ChatHistoryView,
 * together with its content URI and a drop-and-rebuild helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ChatGroupTable {
    public static final String TABLE_NAME = "chat_group";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Only user_id and friend_id are required. The friend display fields, friend_type and both
     * topic fields may be null.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "friend_id TEXT NOT NULL, " +
                "friend_name TEXT, " +
                "friend_photo TEXT, " +
                "friend_type INTEGER, " +
                "topic_id TEXT, " +
                "topic_name TEXT);");
    }

    /**
     * Drops the table with its rows and recreates it empty; MainDbHelper.onUpgrade calls this.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
