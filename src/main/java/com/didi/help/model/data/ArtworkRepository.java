/*
 * Keeps a device-side copy of artworks in the ArtworkListTable content provider and talks to the
 * colortalk server for lists, track details, comments, votes and reports. Local rows are keyed by
 * the provider's numeric _id, while art_id holds the server's string id; each query also filters
 * on the owning user_id. After most local updates the code calls wakeUp() on the ArtworkSender
 * singleton; deleteArtwork is the exception. Every network call posts a JSON object and treats any
 * reply whose success field is not "true" as a MessageException that carries the server's message.
 */
package com.didi.help.model.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.didi.help.AppContext;
import com.didi.help.ServerUrls;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.model.dto.TextListDTO;
import com.didi.help.model.sqlite.table.ArtworkListTable;
import com.didi.help.model.sync.ArtworkSender;
import com.didi.help.util.Logger;
import com.didi.help.net.JsonHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the application context, so one shared instance serves every caller.
 */
public class ArtworkRepository {
    private Context context;
    private static ArtworkRepository instance;
    public static final String TAG = ArtworkRepository.class.getSimpleName();

    private ArtworkRepository() {
        context = AppContext.getAppContext();
    }

    /**
     * Creates the instance lazily under the class lock on the first call; every later call returns
     * that same object.
     */
    public static ArtworkRepository getInstance() {
        synchronized (ArtworkRepository.class) {
            if (instance == null) {
                instance = new ArtworkRepository();
            }
        }

        return instance;
    }

    /**
     * Maps one server list entry onto a DTO, with required keys read by getString/getInt, so a
     * missing key throws JSONException and getArtworkList stops parsing at that entry. Gender
     * alone is optional and falls back to 1; action and bogus start at 0 because a freshly fetched
     * artwork is not a local edit.
     */
    private ArtworkDTO parseArtwork(JSONObject o) throws JSONException {
        ArtworkDTO dto = new ArtworkDTO();

        dto.setArtId(o.getString("id"));
        dto.setType(o.getInt("type"));
        dto.setContent(o.getString("content"));
        dto.setImageUrl(o.getString("imgUrl"));
        dto.setCommentsCount(o.getInt("commentsCount"));
        dto.setUpVoteCount(o.getInt("upVoteCount"));
        dto.setAddress(o.getString("area"));
        dto.setCreatorId(o.getString("uuid"));
        dto.setCreatorType(o.getInt("userType"));
        dto.setNickname(o.getString("nickName"));
        dto.setPhotoUrl(o.getString("headImg"));
        dto.setGender(o.optInt("gender", 1));

        dto.setAction(0);
        dto.setBogus(0);

        return dto;
    }

    /**
     * Copies every DTO field into a new row owned by uuid and returns the row id that
     * ContentUris.parseId reads from the last segment of the returned URI; that id is what the
     * by-id, delete and set methods below expect.
     */
    public long insertArtwork(String uuid, ArtworkDTO dto) {
        ContentValues values = new ContentValues();

        values.put("user_id", uuid);
        values.put("art_id", dto.getArtId());
        values.put("type", dto.getType());
        values.put("content", dto.getContent());
        values.put("url", dto.getImageUrl());
        values.put("path", dto.getLargeImage());

        values.put("comments_num", dto.getCommentsCount());
        values.put("top_num", dto.getUpVoteCount());
        values.put("address", dto.getAddress());

        values.put("creator_id", dto.getCreatorId());
        values.put("creator_type", dto.getCreatorType());
        values.put("nick_name", dto.getNickname());
        values.put("photo_url", dto.getPhotoUrl());
        values.put("gender", dto.getGender());

        values.put("action", dto.getAction());
        values.put("bogus", dto.getBogus());

        Uri uri = context.getContentResolver().insert(ArtworkListTable.getContentUri(), values);
        return ContentUris.parseId(uri);
    }

    public ArtworkDTO getLatestArtwork(String uuid)   {
        // The cursor reads below use fixed positions, so the order of this array decides which
        // getter gets which column.
        String[] projection = new String[] {
                "_id",
                "art_id",
                "type",
                "content",
                "url",
                "path",
                "comments_num",
                "top_num",
                "address",
                "creator_id",
                "creator_type",
                "nick_name",
                "photo_url",
                "gender",
                "action",
                "bogus"
        };

        // Ordering and limit travel inside the selection text because the sort-order argument is
        // null; this depends on the provider placing the selection verbatim at the end of its
        // WHERE clause. The result is the row with the highest _id whose action is 0.
        // String.valueOf turns a null uuid into the text null, which is then quoted and matched
        // literally.
        String selection = String.format("%s=%s and %s=0 ORDER BY %s DESC LIMIT 1",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(uuid)),
                "action",
                "_id");

        Cursor cursor = context.getContentResolver().query(
                ArtworkListTable.getContentUri(), projection, selection, null, null);

        // Returns null both when the provider gives no cursor and when no row matches; the finally
        // block closes the cursor even on the early return.
        if (cursor != null)   {
            try {
                if (cursor.moveToFirst()) {
                    ArtworkDTO dto = new ArtworkDTO();
                    dto.setArtworkId(cursor.getLong(0));
                    dto.setArtId(cursor.getString(1));
                    dto.setType(cursor.getInt(2));
                    dto.setContent(cursor.getString(3));
                    dto.setImageUrl(cursor.getString(4));
                    dto.setLargeImage(cursor.getString(5));
                    dto.setCommentsCount(cursor.getInt(6));
                    dto.setUpVoteCount(cursor.getInt(7));
                    dto.setAddress(cursor.getString(8));
                    dto.setCreatorId(cursor.getString(9));
                    dto.setCreatorType(cursor.getInt(10));
                    dto.setNickname(cursor.getString(11));
                    dto.setPhotoUrl(cursor.getString(12));
                    dto.setGender(cursor.getInt(13));
                    dto.setAction(cursor.getInt(14));
                    dto.setBogus(cursor.getInt(15));

                    return dto;
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    public ArtworkDTO getArtworkById(String uuid, long id)   {
        // This projection omits photo_url, so every index from 12 on is one lower than in
        // getLatestArtwork: gender is read at 12, bogus at 14, and the photo URL is never set on
        // the DTO.
        String[] projection = new String[] {
                "_id",
                "art_id",
                "type",
                "content",
                "url",
                "path",
                "comments_num",
                "top_num",
                "address",
                "creator_id",
                "creator_type",
                "nick_name",
                "gender",
                "action",
                "bogus"
        };

        // The id is a long and is formatted straight into the clause; only the uuid needs quoting.
        String selection = String.format("%s=%s and %s=%s",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(uuid)),
                "_id", id);

        Cursor cursor = context.getContentResolver().query(
                ArtworkListTable.getContentUri(), projection, selection, null, null);

        if (cursor != null)   {
            try {
                if (cursor.moveToFirst()) {
                    ArtworkDTO dto = new ArtworkDTO();
                    dto.setArtworkId(cursor.getLong(0));
                    dto.setArtId(cursor.getString(1));
                    dto.setType(cursor.getInt(2));
                    dto.setContent(cursor.getString(3));
                    dto.setImageUrl(cursor.getString(4));
                    dto.setLargeImage(cursor.getString(5));
                    dto.setCommentsCount(cursor.getInt(6));
                    dto.setUpVoteCount(cursor.getInt(7));
                    dto.setAddress(cursor.getString(8));
                    dto.setCreatorId(cursor.getString(9));
                    dto.setCreatorType(cursor.getInt(10));
                    dto.setNickname(cursor.getString(11));
                    dto.setGender(cursor.getInt(12));
                    dto.setAction(cursor.getInt(13));
                    dto.setBogus(cursor.getInt(14));

                    return dto;
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    public TextListDTO getTrackDetail(
            String uuid, String id, boolean showMap) throws MessageException, JSONException {
        JSONObject params = new JSONObject();

        params.put("uuid", uuid);
        params.put("id", id);
        // The showMap flag is sent as 1 or 0.
        params.put("flag", showMap ? 1 : 0);

        JSONObject response = JsonHttpClient.postJson(
                ServerUrls.getPushUrl() + "/colortalk/api/v2/detail", params);

        // getString also accepts a JSON boolean and yields its text, so both true and "true" pass
        // the case-insensitive check.
        String success = response.getString("success");

        if (!success.equalsIgnoreCase("true"))   {
            String message = response.getString("message");

            throw new MessageException(message);
        }

        JSONObject data = response.getJSONObject("data");

        TextListDTO textListDTO = new TextListDTO();
        textListDTO.setEfficiency(data.getString("effTranRate"));
        textListDTO.setDistance(data.getString("distance"));
        textListDTO.setVisitCount(data.getString("visitCounts"));

        // The first item is always the point built from lat and lng, so the coordinate pairs
        // follow it starting at index 1.
        LatLng pointer = new LatLng(
                data.getDouble("lat"), data.getDouble("lng"));

        textListDTO.getItems().add(pointer);

        try {
            JSONArray coordinates = data.getJSONArray("coordinates");

            // Flat array of (lng, lat) pairs
            for (int i=0; i<coordinates.length(); i+=2) {
                // Index i holds longitude and i+1 latitude. For [116.4, 39.9, 116.5, 40.0] the
                // loop adds LatLng(39.9, 116.4) then LatLng(40.0, 116.5). An odd-length array
                // throws on its last getDouble, and the points added before that remain.
                LatLng location = new LatLng(
                        coordinates.getDouble(i + 1),
                        coordinates.getDouble(i)
                );
                textListDTO.getItems().add(location);
            }
        }   catch (Exception ex)   {
            // A missing or malformed array is only logged, and the result keeps the first point
            // and statistics.
            Logger.logDebug(TAG, "Map Coordinates is Empty!");
        }

        return textListDTO;
    }

    /**
     * Returns a raw ArrayList of ArtworkDTO, asking the server for 10 entries per call.
     */
    public ArrayList getArtworkList(
            String uuid, int flag, JSONObject lbs) throws MessageException, JSONException {
        JSONObject params = new JSONObject();

        params.put("uuid", uuid);
        params.put("flag", flag);
        params.put("num", 10);

        if (lbs != null)    {
            // The location object is sent as its JSON text inside a string field, not as a nested
            // object.
            params.put("lbs", lbs.toString());
        }

        JSONObject response = JsonHttpClient.postJson(
                ServerUrls.getPushUrl() + "/colortalk/api/v3/list", params);
        String success = response.getString("success");

        if (!success.equalsIgnoreCase("true"))   {
            String message = response.getString("message");

            throw new MessageException(message);
        }

        ArrayList artworkList = new ArrayList();

        // Any failure while reading data, whether a missing array or a bad entry, ends the loop,
        // and the list returned holds the entries parsed before it; an empty list is returned
        // rather than an exception.
        try {
            JSONArray data = response.getJSONArray("data");

            for (int i=0; i<data.length(); i++)   {
                JSONObject o = data.getJSONObject(i);
                ArtworkDTO artwork = parseArtwork(o);

                artworkList.add(artwork);
            }
        }   catch (Exception ex)   {
            Logger.logError(TAG, "Artwork List Is Empty!", ex);
        }

        return artworkList;
    }

    /**
     * Removes the row by local _id without waking ArtworkSender.
     */
    public void deleteArtwork(long artworkId)   {
        Logger.logDebug(TAG, "Delete Artwork: " + artworkId);

        String selection = String.format("%s=%s",
                "_id", artworkId
        );

        context.getContentResolver().delete(
                ArtworkListTable.getContentUri(), selection, null);
    }

    /**
     * Updates the stored comment count of one local row, then wakes ArtworkSender.
     */
    public void setCommentsNum(long artworkId, int num) {
        Logger.logDebug(TAG, "Set Artwork Comment Number: " + artworkId);

        String selection = String.format("%s=%s",
                "_id", artworkId
        );

        ContentValues values = new ContentValues();

        values.put("comments_num", num);

        context.getContentResolver().update(
                ArtworkListTable.getContentUri(), values, selection, null);

        ArtworkSender.getInstance().wakeUp();
    }

    /**
     * Records the local image path for one row; getLatestArtwork and the others read it back into
     * largeImage.
     */
    public void setPath(long artworkId, String path)    {
        Logger.logDebug(TAG, "Set Artwork Path: " + artworkId);

        String selection = String.format("%s=%s",
                "_id", artworkId
        );

        ContentValues values = new ContentValues();

        values.put("path", path);

        context.getContentResolver().update(
                ArtworkListTable.getContentUri(), values, selection, null);

        ArtworkSender.getInstance().wakeUp();
    }

    /**
     * Fire-and-check call: nothing is returned, and a non-success reply surfaces only as
     * MessageException.
     */
    public void sendTopStep(String uuid, int flag, String id, String action)
            throws MessageException, JSONException {
        JSONObject params = new JSONObject();

        params.put("uuid", uuid);
        params.put("flag", flag);
        params.put("id", id);
        params.put("action", action);

        JSONObject response = JsonHttpClient.postJson(
                ServerUrls.getPushUrl() + "/colortalk/api/v1/topStep", params);
        String success = response.getString("success");

        if (!success.equalsIgnoreCase("true"))   {
            String message = response.getString("message");

            throw new MessageException(message);
        }
    }

    /**
     * Moves every row owned by oldUUID to uuid in one update, then wakes ArtworkSender so it can
     * pick up rows now owned by the new user.
     */
    public void reassignUser(String uuid, String oldUUID)   {
        String selection = String.format(
                "%s=%s", "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(oldUUID)));

        ContentValues values = new ContentValues();

        values.put("user_id", uuid);

        context.getContentResolver().update(
                ArtworkListTable.getContentUri(), values, selection, null);

        ArtworkSender.getInstance().wakeUp();
    }

    public ArtworkDTO getPendingArtwork(String uuid)   {
        // Same column order as getArtworkById, again without photo_url, so gender is at index 12.
        String[] projection = new String[] {
                "_id",
                "art_id",
                "type",
                "content",
                "url",
                "path",
                "comments_num",
                "top_num",
                "address",
                "creator_id",
                "creator_type",
                "nick_name",
                "gender",
                "action",
                "bogus"
        };

        // Picks a row whose action is non-zero; with no ORDER BY, which of several such rows comes
        // back is left to the database. LIMIT is appended to the selection on the same terms as in
        // getLatestArtwork.
        String selection = String.format("%s=%s and %s!=0 LIMIT 1",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(uuid)),
                "action");

        Cursor cursor = context.getContentResolver().query(
                ArtworkListTable.getContentUri(), projection, selection, null, null);

        ArtworkDTO dto = null;

        if (cursor != null)   {
            try {
                if (cursor.moveToFirst()) {
                    dto = new ArtworkDTO();
                    dto.setArtworkId(cursor.getLong(0));
                    dto.setArtId(cursor.getString(1));
                    dto.setType(cursor.getInt(2));
                    dto.setContent(cursor.getString(3));
                    dto.setImageUrl(cursor.getString(4));
                    dto.setLargeImage(cursor.getString(5));
                    dto.setCommentsCount(cursor.getInt(6));
                    dto.setUpVoteCount(cursor.getInt(7));
                    dto.setAddress(cursor.getString(8));
                    dto.setCreatorId(cursor.getString(9));
                    dto.setCreatorType(cursor.getInt(10));
                    dto.setNickname(cursor.getString(11));
                    dto.setGender(cursor.getInt(12));
                    dto.setAction(cursor.getInt(13));
                    dto.setBogus(cursor.getInt(14));
                }
            } finally {
                cursor.close();
            }
        }

        return dto;
    }

    /**
     * Pages comments 10 at a time, continuing after lastId.
     */
    public CommentDTO getComments(String mediaId, String lastId)
            throws MessageException, JSONException {
        JSONObject params = new JSONObject();

        params.put("colorTalkId", mediaId);
        params.put("num", 10);
        params.put("lastId", lastId);

        JSONObject response = JsonHttpClient.postJson(
                ServerUrls.getPushUrl() + "/colortalk/api/v1/commentList", params);
        String success = response.getString("success");

        if (!success.equalsIgnoreCase("true"))   {
            String message = response.getString("message");

            throw new MessageException(message);
        }

        CommentDTO dto = new CommentDTO();

        // Only JSONException is caught here, so a reply without data or comments yields a DTO with
        // whatever total and comments were read before the failure.
        try {
            JSONObject data = response.getJSONObject("data");

            dto.setTotal(data.getInt("commentsCount"));

            JSONArray comments = data.getJSONArray("comments");

            for (int i=0; i<comments.length(); i++) {
                JSONObject o = comments.getJSONObject(i);

                CommentDTO.Comment comment = new CommentDTO.Comment();

                comment.setId(o.getString("id"));
                comment.setNickname(o.getString("nickName"));
                comment.setAvatar(o.getString("headImg"));
                comment.setGender(o.getInt("gender"));
                comment.setContent(o.getString("content"));
                comment.setTime(o.getLong("createdAt"));

                dto.getComments().add(comment);
            }
        }   catch (JSONException ex)   {
            Logger.logDebug(TAG, "Comment List Was Empty!");
        }

        return dto;
    }

    /**
     * Stores the server id for a local row and resets bogus to 0 in the same update, then wakes
     * ArtworkSender.
     */
    public void setArtworkId(long localId, String id)   {
        Logger.logDebug(TAG, "Set Artwork Id: " + localId);

        String selection = String.format("%s=%s",
                "_id", localId
        );

        ContentValues values = new ContentValues();

        values.put("art_id", id);
        values.put("bogus", 0);

        context.getContentResolver().update(
                ArtworkListTable.getContentUri(), values, selection, null);

        ArtworkSender.getInstance().wakeUp();
    }

    /**
     * Sends the uuid and the server artwork id; like sendTopStep, success is shown only by the
     * absence of an exception.
     */
    public void reportArtwork(String uuid, String artworkId)
            throws MessageException, JSONException {
        JSONObject params = new JSONObject();

        params.put("uuid", uuid);
        params.put("id", artworkId);

        JSONObject response = JsonHttpClient.postJson(
                ServerUrls.getPushUrl() + "/colortalk/api/v1/report", params);
        String success = response.getString("success");

        if (!success.equalsIgnoreCase("true"))   {
            String message = response.getString("message");

            throw new MessageException(message);
        }
    }

}
