/*
 * Defines the chat_msg table, which ChatHistoryView joins to chat_group through group_id, along
 * with its content URI and rebuild helper.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ChatMsgTable {
    public static final String TABLE_NAME = "chat_msg";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * group_id is declared TEXT although it holds a chat_group _id. group_id, chat_id and status
     * are required, while content and _date may be null.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "group_id TEXT NOT NULL, " +
                "chat_id TEXT NOT NULL, " +
                "content TEXT, " +
                "_date INTEGER, " +
                "status INTEGER NOT NULL);");
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        createTable(db);
    }

}
