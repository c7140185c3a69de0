/*
 * Defines chat_history, a view that pairs each chat message with the chat_group row it belongs to,
 * plus the content URI for reading it through MainProvider.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ChatHistoryView {
    public static final String TABLE_NAME = "chat_history";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * The join compares chat_group._id, an integer key, with chat_msg.group_id, a TEXT column.
     * SQLite applies the integer column's affinity to the text value, so a group_id stored as '7'
     * matches group 7. With an inner join, messages whose group row is missing and groups without
     * messages produce no rows. _id comes from chat_msg, so each view row carries its message's
     * id.
     */
    public static void createView(SQLiteDatabase db) {
        db.execSQL("CREATE VIEW IF NOT EXISTS " + TABLE_NAME + " AS " +
                "SELECT " + ChatMsgTable.TABLE_NAME + "._id AS _id, " +
                ChatGroupTable.TABLE_NAME + ".user_id AS user_id, " +
                ChatGroupTable.TABLE_NAME + ".friend_id AS friend_id, " +
                ChatGroupTable.TABLE_NAME + ".friend_name AS friend_name, " +
                ChatGroupTable.TABLE_NAME + ".friend_photo AS friend_photo, " +
                ChatGroupTable.TABLE_NAME + ".friend_type AS friend_type, " +
                ChatGroupTable.TABLE_NAME + ".topic_id AS topic_id, " +
                ChatGroupTable.TABLE_NAME + ".topic_name AS topic_name, " +
                ChatMsgTable.TABLE_NAME + ".group_id AS group_id, " +
                ChatMsgTable.TABLE_NAME + ".chat_id AS chat_id, " +
                ChatMsgTable.TABLE_NAME + ".content AS content, " +
                ChatMsgTable.TABLE_NAME + "._date AS _date, " +
                ChatMsgTable.TABLE_NAME + ".status AS status " +
                "FROM " + ChatGroupTable.TABLE_NAME + " INNER JOIN " + ChatMsgTable.TABLE_NAME + " " +
                "ON " + ChatGroupTable.TABLE_NAME + "._id=" + ChatMsgTable.TABLE_NAME + ".group_id;");
    }

    /**
     * Only the view definition is dropped and recreated; the rows stay in chat_group and chat_msg.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_NAME + ";");

        createView(db);
    }

}
