/*
 * Handles graffiti posts and their local data: drafts, received graffiti and a list view sit
 * behind content-provider URIs, while server calls go through JsonHttpClient or a multipart
 * NetworkClient upload. saveGraffitiDraft inserts a draft and wakes GraffitiSender, and
 * getGraffitiDraft reads back the newest one. uploadGraffitiImage returns an image URL and a
 * thumbnail URL, the same pair updateGraffitiDraft writes onto a draft. addGraffiti posts a
 * draft's fields and returns the server id. Received graffiti are written to GraffitiHeaderTable
 * by saveGraffiti, read with their sender details from GraffitiListView, and removed by
 * deleteGraffiti, which broadcasts a refresh intent.
 */
package com.didi.help.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import com.didi.help.AppContext;
import com.didi.help.ServerUrls;
import com.didi.help.util.Logger;
import com.didi.help.util.SystemInfo;
import com.didi.help.model.sync.GraffitiSender;
import com.didi.help.model.dto.GraffitiDTO;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sqlite.table.GraffitiDraftTable;
import com.didi.help.model.sqlite.table.GraffitiHeaderTable;
import com.didi.help.model.sqlite.table.GraffitiListView;
import com.didi.help.net.JsonHttpClient;
import com.didi.help.net.NetworkClient;
import com.didi.help.exception.MessageException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class GraffitiManager {
    public static final String TAG = GraffitiManager.class.getSimpleName();

    private static GraffitiManager instance;
    private Context context;

    private GraffitiManager() {
        context = AppContext.getAppContext();
    }

    public static GraffitiManager getInstance() {
        synchronized (GraffitiManager.class) {
            if (instance == null) {
                instance = new GraffitiManager();
            }
        }

        return instance;
    }

    /**
     * location must not be null, since toString is called on it; it is sent as JSON text under lbs
     * rather than as a nested object, and sysType is always 1. Throws MessageException with the
     * server's message when success is not "true"; otherwise returns data.id from the response.
     */
    public String addGraffiti(String userId, GraffitiDraftDTO data, JSONObject location)
            throws MessageException, JSONException {
        JSONObject params = new JSONObject();
        params.put("uuid", userId);
        // imageUrl, thumbUrl and content are sent under their own names.
        params.put("type", data.getType());
        params.put("imageUrl", data.getImageUrl());
        params.put("thumbUrl", data.getThumbUrl());
        params.put("content", data.getContent());
        params.put("lbs", location.toString());
        params.put("version", SystemInfo.getVersionName());
        params.put("sysType", 1);

        JSONObject response = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v2/add", params);
        if (!response.getString("success").equalsIgnoreCase("true")) {
            throw new MessageException(response.getString("message"));
        }

        return response.getJSONObject("data").getString("id");
    }

    public ArrayList getGraffitis(String userId) {
        ArrayList list = new ArrayList();
        GraffitiDTO item;
        UserDTO user;
        String[] projection = new String[] {
                "_id",
                "graffiti_url",
                "time_stamp",
                "sender_id",
                "sender_type",
                "sender_name",
                "sender_phone",
                "sender_photo",
                "sender_age",
                "sender_gender"
        };
        // userId is placed inside quotes in the selection itself and no selection arguments are
        // passed. Rows come back with the newest time_stamp first.
        String selection = String.format("%s='%s' ORDER BY %s DESC",
                "user_id",
                userId,
                "time_stamp");
        // This reads GraffitiListView, while saveGraffiti inserts into and deleteGraffiti deletes
        // from GraffitiHeaderTable.
        Cursor cursor = context.getContentResolver().query(GraffitiListView.getContentUri(),
                projection, selection, null, null);
        if (cursor != null) {
            try {
                // Builds one GraffitiDTO per row, each with its own UserDTO made from the sender
                // columns of that same row.
                while (cursor.moveToNext()) {
                    item = new GraffitiDTO();
                    item.setGraffitiId(cursor.getInt(0));
                    item.setGraffitiUrl(cursor.getString(1));
                    item.setTimestamp(cursor.getLong(2));

                    user = new UserDTO();
                    // sender_id becomes uuid, sender_type userType, sender_name nickname,
                    // sender_phone phoneNum, sender_photo photoUrl, sender_age age and
                    // sender_gender gender.
                    user.setUuid(cursor.getString(3));
                    user.setUserType(cursor.getInt(4));
                    user.setNickname(cursor.getString(5));
                    user.setPhoneNum(cursor.getString(6));
                    user.setPhotoUrl(cursor.getString(7));
                    user.setAge(cursor.getInt(8));
                    user.setGender(cursor.getInt(9));
                    item.setUser(user);

                    list.add(item);
                }
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    public void deleteGraffiti(long graffitiId) {
        Logger.logDebug(TAG, String.format("Delete Graffiti: id=%s", graffitiId));

        String selection = String.format("%s=%s", "_id", graffitiId);
        // Deletes from the table that saveGraffiti writes, then sends the same
        // INTENT_UPDATE_GRAFFITI_MSG broadcast that CommentDraftManager.deleteDraft sends.
        context.getContentResolver().delete(GraffitiHeaderTable.getContentUri(), selection, null);
        context.sendBroadcast(new Intent("INTENT_UPDATE_GRAFFITI_MSG"));
    }

    /**
     * Only url and thumb change; every other column of the draft keeps its saved value, and
     * nothing is woken or broadcast. The two values are in the same order as uploadGraffitiImage's
     * result: url, then thumbUrl.
     */
    public void updateGraffitiDraft(GraffitiDraftDTO data) {
        Logger.logDebug(TAG, String.format("Update Graffiti Draft: id=%s, url=%s", data.getDraftId(), data.getImageUrl()));

        ContentValues values = new ContentValues();
        values.put("url", data.getImageUrl());
        values.put("thumb", data.getThumbUrl());

        // A draft id with no matching row leaves the table unchanged.
        String selection = String.format("%s=%s",
                "_id", data.getDraftId());
        context.getContentResolver().update(GraffitiDraftTable.getContentUri(),
                values, selection, null);
    }

    public void saveGraffitiDraft(String userId, GraffitiDraftDTO data) {
        Logger.logDebug(TAG, String.format("Add Graffiti Draft: friendId=%s, path=%s", data.getFriendIds(), data.getPath()));

        // friendIds is stored as friend_ids, imageUrl as url, thumbUrl as thumb and artworkId as
        // remarks. getGraffitiDraft reads them back the same way.
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("friend_ids", data.getFriendIds());
        values.put("type", data.getType());
        values.put("path", data.getPath());
        values.put("content", data.getContent());
        values.put("url", data.getImageUrl());
        values.put("thumb", data.getThumbUrl());
        values.put("remarks", data.getArtworkId());

        context.getContentResolver().insert(GraffitiDraftTable.getContentUri(), values);

        // The sender is woken after the insert, so the new draft is already stored when it is
        // woken.
        GraffitiSender.getInstance().wakeUp();
    }

    /**
     * friendIds is sent as one string under friendUuids, not split into an array. Failure handling
     * is the same as in addGraffiti.
     */
    public void sendMessage(String userId, String friendIds, String msgInfo)
            throws MessageException, JSONException {
        JSONObject params = new JSONObject();
        params.put("uuid", userId);
        params.put("friendUuids", friendIds);
        params.put("msg", msgInfo);

        JSONObject response = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/sendMsgInfo", params);
        if (!response.getString("success").equalsIgnoreCase("true")) {
            throw new MessageException(response.getString("message"));
        }
    }

    /**
     * Unlike deleteGraffiti, nothing is broadcast after the insert and no sender is woken.
     */
    public void saveGraffiti(String userId, String senderId, String url, long timeStamp) {
        Logger.logDebug(TAG, String.format("Save Graffiti: sendId=%s, url=%s", senderId, url));

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("sender_id", senderId);
        values.put("graffiti_url", url);
        values.put("time_stamp", timeStamp);

        context.getContentResolver().insert(GraffitiHeaderTable.getContentUri(), values);
    }

    public GraffitiDraftDTO getGraffitiDraft(String userId) {
        GraffitiDraftDTO result = null;
        String[] projection = new String[] {
                "_id",
                "friend_ids",
                "type",
                "path",
                "content",
                "url",
                "thumb",
                "remarks"
        };
        // Ordering by _id descending with LIMIT 1 picks the most recently inserted draft for the
        // user: with ids 3 and 7, the draft with id 7 comes back. Returns null when the user has
        // no draft or the cursor is null.
        String selection = String.format("%s='%s' ORDER BY %s DESC LIMIT 1",
                "user_id", userId,
                "_id");
        Cursor cursor = context.getContentResolver().query(GraffitiDraftTable.getContentUri(),
                projection, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new GraffitiDraftDTO();
                    result.setDraftId(cursor.getInt(0));
                    result.setFriendIds(cursor.getString(1));
                    result.setType(cursor.getInt(2));
                    result.setPath(cursor.getString(3));
                    result.setContent(cursor.getString(4));
                    result.setImageUrl(cursor.getString(5));
                    result.setThumbUrl(cursor.getString(6));
                    result.setArtworkId(cursor.getString(7));
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * There is no broadcast or sender wake-up here, unlike deleteGraffiti.
     */
    public void deleteGraffitiDraft(long draftId) {
        Logger.logDebug(TAG, String.format("Delete Graffiti Draft: id=%s", draftId));

        String selection = String.format("%s=%s", "_id", draftId);
        context.getContentResolver().delete(GraffitiDraftTable.getContentUri(), selection, null);
    }

    public String[] uploadGraffitiImage(String path) throws IOException, JSONException {
        Logger.logDebug(TAG, String.format("Upload Graffiti: path=%s", path));

        // read file type
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is decoded, so no bitmap is allocated but outMimeType is filled
        // in. A file that cannot be decoded leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // build upload parameters
        ArrayList parts = new ArrayList();
        // The file name and content type follow the detected type: "image/png" gives image.png
        // with image/png. Any other value, including null, falls through to image.jpg with
        // image/jpeg.
        if ("image/gif".equalsIgnoreCase(options.outMimeType)) {
            parts.add(new FormBodyPart("img", new FileBody(new File(path), "image.gif", "image/gif", "utf-8")));
        } else if ("image/png".equalsIgnoreCase(options.outMimeType)) {
            parts.add(new FormBodyPart("img", new FileBody(new File(path), "image.png", "image/png", "utf-8")));
        } else {
            parts.add(new FormBodyPart("img", new FileBody(new File(path), "image.jpg", "image/jpeg", "utf-8")));
        }
        parts.add(new FormBodyPart("type", new StringBody("1")));
        parts.add(new FormBodyPart("sysType", new StringBody("1")));
        parts.add(new FormBodyPart("ddecry", new StringBody("2")));

        // upload graffiti image
        NetworkClient client = new NetworkClient();
        // getUpImgUrl makes its own config request first, so each upload makes two network calls.
        String response = client.postMultipart(UploadConfig.getUpImgUrl(), parts, 30000, null);
        Logger.logDebug(TAG, String.format("Upload Graffiti: result=%s", response));

        JSONObject result = new JSONObject(response);
        // Any status other than "ok" (case ignored) becomes an IOException. A missing status, url
        // or thumbUrl key throws JSONException.
        if (!result.getString("status").equalsIgnoreCase("ok")) {
            throw new IOException("Response Value Error!");
        }

        return new String[] {
                result.getString("url"),
                result.getString("thumbUrl")
        };
    }
}
