/*
 * Stores per-user comment drafts through the content provider behind CommentDraftTable, and also
 * posts comments directly to the server. saveDraft inserts a row and then wakes CommentSender.
 * getDraft returns only drafts whose art_id is set. updateComment fills art_id for every draft
 * whose remarks column holds a given value, which is the artworkId stored at save time.
 * postComment sends a comment over HTTP without touching the table. All the table methods use the
 * context captured once when the single instance is built.
 */
package com.didi.help.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.didi.help.AppContext;
import com.didi.help.ServerUrls;
import com.didi.help.model.dto.CommentDraftDTO;
import com.didi.help.model.sqlite.table.CommentDraftTable;
import com.didi.help.model.sync.CommentSender;
import com.didi.help.exception.MessageException;
import com.didi.help.net.JsonHttpClient;
import com.didi.help.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDraftManager {
    public static final String TAG = CommentDraftManager.class.getSimpleName();

    private static CommentDraftManager instance;
    private Context context;

    private CommentDraftManager() {
        context = AppContext.getAppContext();
    }

    /**
     * The instance is created inside a lock on the class, so two threads calling at once still
     * share one instance; later calls only return it.
     */
    public static CommentDraftManager getInstance() {
        synchronized (CommentDraftManager.class) {
            if (instance == null) {
                instance = new CommentDraftManager();
            }
        }

        return instance;
    }

    public CommentDraftDTO getDraft(String userId) {
        CommentDraftDTO result = null;
        String[] projection = new String[] {
            "_id",
            "art_id",
            "content",
            "remarks"
        };
        // LIMIT 1 is written into the selection text, so it ends up at the tail of the provider's
        // WHERE clause. No sort order is given, so the database decides which matching draft comes
        // back. Rows with a null art_id are skipped, so a draft saved without an art id stays
        // hidden here until updateComment sets it.
        String selection = String.format("%s=? AND %s IS NOT NULL LIMIT 1",
                "user_id", "art_id");
        Cursor cursor = context.getContentResolver().query(CommentDraftTable.getContentUri(),
                projection, selection, new String[] {userId}, null);
        // Returns null when the provider gives no cursor or when no row matches.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new CommentDraftDTO();
                    // Indexes follow the projection. art_id goes into artId, content into
                    // content and remarks into artworkId.
                    result.setDraftId(cursor.getInt(0));
                    result.setArtId(cursor.getString(1));
                    result.setContent(cursor.getString(2));
                    result.setArtworkId(cursor.getString(3));
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns every draft of the user that has the given remarks value, or an empty list, never
     * null, when nothing matches.
     */
    public ArrayList getDrafts(String userId, String remarks) {
        ArrayList list = new ArrayList();
        CommentDraftDTO item;
        String[] projection = new String[] {
            "_id",
            "art_id",
            "content",
            "remarks"
        };
        // userId and remarks are passed as arguments; a null userId is the text "null", which no
        // draft's user_id holds. Newest drafts come first by _id.
        String selection = String.format("%s=? AND %s=? ORDER BY %s DESC",
                "user_id",
                "remarks",
                "_id");
        Cursor cursor = context.getContentResolver().query(CommentDraftTable.getContentUri(),
                projection, selection, new String[] {String.valueOf(userId), remarks}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    item = new CommentDraftDTO();
                    item.setDraftId(cursor.getInt(0));
                    item.setArtId(cursor.getString(1));
                    item.setContent(cursor.getString(2));
                    item.setArtworkId(cursor.getString(3));
                    list.add(item);
                }
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    public void deleteDraft(long draftId) {
        Logger.logDebug(TAG, String.format("Delete CommentDraft: id=%s", draftId));

        // The id is formatted straight into the selection as a number, so it matches on the
        // numeric _id. The broadcast below is sent even when no row was deleted.
        String selection = String.format("%s=%s", "_id", draftId);
        context.getContentResolver().delete(CommentDraftTable.getContentUri(), selection, null);

        context.sendBroadcast(new Intent("INTENT_UPDATE_GRAFFITI_MSG"));
    }

    public void saveDraft(String userId, CommentDraftDTO data) {
        Logger.logDebug(TAG, String.format("Save Comment: artId=%s, content=%s", data.getArtId(), data.getContent()));

        // This mirrors the read mapping in getDraft: artId is stored as art_id, content as
        // content and artworkId as remarks.
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("art_id", data.getArtId());
        values.put("content", data.getContent());
        values.put("remarks", data.getArtworkId());

        context.getContentResolver().insert(CommentDraftTable.getContentUri(), values);

        // The sender is woken only after the insert returns, so the new row is already stored when
        // it is woken.
        CommentSender.getInstance().wakeUp();
    }

    public void postComment(String userId, String colorTalkId, String content)
            throws MessageException, JSONException {
        JSONObject data = new JSONObject();
        data.put("uid", userId);
        data.put("colorTalkId", colorTalkId);
        data.put("content", content);

        JSONObject response = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/comment", data);
        // success is read as a string and compared ignoring case. A response without success, or a
        // failed one without message, makes getString throw JSONException instead of
        // MessageException.
        if (!response.getString("success").equalsIgnoreCase("true")) {
            throw new MessageException(response.getString("message"));
        }
    }

    /**
     * Sets art_id on every draft whose remarks equals the given value, that is, drafts saved with
     * that artworkId. For example, a draft saved with artworkId "a1" and no artId gets its art_id
     * from this call and then becomes visible to getDraft.
     */
    public void updateComment(String artId, String remarks) {
        Logger.logDebug(TAG, String.format("Update Comment: artId=%s, remarks=%s", artId, remarks));

        ContentValues values = new ContentValues();
        values.put("art_id", artId);

        String selection = String.format("%s=?",
                "remarks");
        context.getContentResolver().update(CommentDraftTable.getContentUri(),
                values, selection, new String[] {remarks});

        // The sender is woken whether or not any row matched.
        CommentSender.getInstance().wakeUp();
    }
}
