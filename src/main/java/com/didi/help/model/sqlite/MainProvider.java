/*
 * Exposes the tables and views of MainDbHelper's database through a content provider keyed by
 * table name. A static matcher turns an incoming URI into an integer code, and a static sparse
 * array turns that code back into the name the SQLiteDatabase call runs against. Writes notify
 * observers of the same URI after the database call. A URI that matches nothing is skipped and
 * yields a null or zero result. The helper is built in onCreate and opened by the first query or
 * write.
 */
package com.didi.help.model.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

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

public class MainProvider extends ContentProvider {
    /**
     * Maps each table path under the provider authority to a code. Any other URI gets NO_MATCH,
     * which is -1.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Code-to-name lookup filled in step with uriMatcher. A code registered in the matcher but
     * missing here makes that path resolve to null, so every operation on it is skipped.
     */
    private static final SparseArray tableNames;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        tableNames = new SparseArray();

        uriMatcher.addURI("com.didi.help.provider.main", UserInfoTable.TABLE_NAME, 10000);
        uriMatcher.addURI("com.didi.help.provider.main", FriendShipTable.TABLE_NAME, 10001);
        uriMatcher.addURI("com.didi.help.provider.main", RequestHeaderTable.TABLE_NAME, 10002);
        uriMatcher.addURI("com.didi.help.provider.main", GraffitiHeaderTable.TABLE_NAME, 10003);
        uriMatcher.addURI("com.didi.help.provider.main", GraffitiDraftTable.TABLE_NAME, 10004);
        uriMatcher.addURI("com.didi.help.provider.main", ArtworkListTable.TABLE_NAME, 10005);
        uriMatcher.addURI("com.didi.help.provider.main", CommentDraftTable.TABLE_NAME, 10009);
        uriMatcher.addURI("com.didi.help.provider.main", FriendListView.TABLE_NAME, 10006);
        uriMatcher.addURI("com.didi.help.provider.main", RequestListView.TABLE_NAME, 10007);
        uriMatcher.addURI("com.didi.help.provider.main", GraffitiListView.TABLE_NAME, 10008);
        uriMatcher.addURI("com.didi.help.provider.main", ChatHistoryView.TABLE_NAME, 10010);
        uriMatcher.addURI("com.didi.help.provider.main", ChatGroupTable.TABLE_NAME, 10011);
        uriMatcher.addURI("com.didi.help.provider.main", ChatMsgTable.TABLE_NAME, 10012);

        // Every code registered above is repeated here with the same name. Nothing is stored under
        // -1, so an unmatched URI looks up null.
        tableNames.put(10000, UserInfoTable.TABLE_NAME);
        tableNames.put(10001, FriendShipTable.TABLE_NAME);
        tableNames.put(10002, RequestHeaderTable.TABLE_NAME);
        tableNames.put(10003, GraffitiHeaderTable.TABLE_NAME);
        tableNames.put(10004, GraffitiDraftTable.TABLE_NAME);
        tableNames.put(10005, ArtworkListTable.TABLE_NAME);
        tableNames.put(10009, CommentDraftTable.TABLE_NAME);
        tableNames.put(10006, FriendListView.TABLE_NAME);
        tableNames.put(10007, RequestListView.TABLE_NAME);
        tableNames.put(10008, GraffitiListView.TABLE_NAME);
        tableNames.put(10010, ChatHistoryView.TABLE_NAME);
        tableNames.put(10011, ChatGroupTable.TABLE_NAME);
        tableNames.put(10012, ChatMsgTable.TABLE_NAME);
    }

    /**
     * Set in onCreate, which the framework runs before any other provider method, so delete,
     * insert, query and update can use it directly.
     */
    private MainDbHelper dbHelper;

    /**
     * Resolves the target name from the URI and deletes the rows picked by selection; a null
     * selection deletes every row of that table. Returns the row count. An unmatched URI returns 0
     * and sends no notification.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = (String) tableNames.get(uriMatcher.match(uri));
        int count = 0;
        if (tableName != null) {
            count = db.delete(tableName, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts one row and returns the incoming URI with the new row id appended. For example,
     * .../chat_msg with id 42 becomes .../chat_msg/42. An unmatched URI returns null without
     * touching the database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri itemUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = (String) tableNames.get(uriMatcher.match(uri));
        if (tableName != null) {
            long id = db.insert(tableName, null, values);
            // Observers registered on the table URI are told to reload before the id URI is built.
            getContext().getContentResolver().notifyChange(uri, null);
            itemUri = ContentUris.withAppendedId(uri, id);
        }

        return itemUri;
    }

    /**
     * Only builds the helper. No database file is opened until the first getReadableDatabase or
     * getWritableDatabase call, which runs MainDbHelper.onCreate on first use.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new MainDbHelper(getContext(), MainDbHelper.DB_NAME);

        return false;
    }

    /**
     * Passes projection, selection and sort order straight to SQLiteDatabase.query with no
     * grouping, and returns null for an unmatched URI. Views are registered like tables, so the
     * join views are read through this same call.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName = (String) tableNames.get(uriMatcher.match(uri));
        if (tableName != null) {
            cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }

        return cursor;
    }

    /**
     * Same lookup as delete. The values are applied to every row the selection matches, and the
     * count of changed rows is returned; an unmatched URI returns 0 with no notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = (String) tableNames.get(uriMatcher.match(uri));
        int count = 0;
        if (tableName != null) {
            count = db.update(tableName, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

}
