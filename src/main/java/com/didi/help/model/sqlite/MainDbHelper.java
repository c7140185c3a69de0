/*
 * Creates and rebuilds the local SQLite schema, which has nine tables and four join views over
 * them. The framework calls onCreate when the database is first opened, and onUpgrade when the
 * stored version is below DB_VERSION. Both walk the same list in the same order: tables first,
 * then the views that select from them. onUpgrade keeps no data, because every table is dropped
 * and recreated empty.
 */
package com.didi.help.model.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.help.model.sqlite.table.ArtworkListTable;
import com.didi.help.model.sqlite.table.ChatGroupTable;
import com.didi.help.model.sqlite.table.ChatHistoryView;
import com.didi.help.model.sqlite.table.ChatMsgTable;
import com.didi.help.model.sqlite.table.CommentDraftTable;
import com.didi.help.model.sqlite.table.FriendListView;
import com.didi.help.model.sqlite.table.FriendShipTable;
import com.didi.help.model.sqlite.table.GraffitiDraftTable;
import com.didi.help.model.sqlite.table.GraffitiHeaderTable;
import com.didi.help.model.sqlite.table.GraffitiListView;
import com.didi.help.model.sqlite.table.RequestHeaderTable;
import com.didi.help.model.sqlite.table.RequestListView;
import com.didi.help.model.sqlite.table.UserInfoTable;

public class MainDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "main.db";
    /**
     * Raising this number makes the framework run onUpgrade on the next open, and that upgrade
     * clears every stored row.
     */
    private static final int DB_VERSION = 1;

    /**
     * The file name comes from the caller rather than being fixed to DB_NAME. A null cursor
     * factory gives default cursors.
     */
    public MainDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    /**
     * Runs when the database does not yet exist. Each view joins tables created above, so the
     * views come last. A new table has to be added both here and in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables.
        UserInfoTable.createTable(db);
        FriendShipTable.createTable(db);
        RequestHeaderTable.createTable(db);
        GraffitiHeaderTable.createTable(db);
        GraffitiDraftTable.createTable(db);
        ArtworkListTable.createTable(db);
        CommentDraftTable.createTable(db);
        ChatGroupTable.createTable(db);
        ChatMsgTable.createTable(db);

        // join friend to get details
        FriendListView.createView(db);

        // join request to get details
        RequestListView.createView(db);

        // join user to get details
        GraffitiListView.createView(db);

        // chat history
        ChatHistoryView.createView(db);
    }

    /**
     * The version numbers are not consulted, so every upgrade takes the same path. Each
     * dropAndCreate discards a table or view and creates it again empty, so going from version 1
     * to 2 loses all rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables.
        UserInfoTable.dropAndCreate(db);
        FriendShipTable.dropAndCreate(db);
        RequestHeaderTable.dropAndCreate(db);
        GraffitiHeaderTable.dropAndCreate(db);
        GraffitiDraftTable.dropAndCreate(db);
        ArtworkListTable.dropAndCreate(db);
        CommentDraftTable.dropAndCreate(db);
        ChatGroupTable.dropAndCreate(db);
        ChatMsgTable.dropAndCreate(db);

        // join friend to get details
        FriendListView.dropAndCreate(db);

        // join request to get details
        RequestListView.dropAndCreate(db);

        // join user to get details
        GraffitiListView.dropAndCreate(db);

        // chat history
        ChatHistoryView.dropAndCreate(db);
    }

}
