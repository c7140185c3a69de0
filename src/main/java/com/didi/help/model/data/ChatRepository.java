/*
 * Stores chat contacts (ChatGroupTable) and messages (ChatMsgTable) through content providers and
 * reads them back through ChatHistoryView, which joins contact fields to messages. A message's
 * status drives the flow: 1 marks a row for sending and wakes ChatSender on insert, 2 is what the
 * unread counters count, and 0 is what clearGroupUnread and resetChatStatus set. Callers first get
 * a group id from saveContact, then insert messages carrying it.
 */
package com.didi.help.model.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.didi.help.AppContext;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.sqlite.table.ChatGroupTable;
import com.didi.help.model.sqlite.table.ChatHistoryView;
import com.didi.help.model.sqlite.table.ChatMsgTable;
import com.didi.help.model.sync.ChatSender;

import java.util.ArrayList;

public class ChatRepository {
    public static final String TAG = ChatRepository.class.getSimpleName();

    private static ChatRepository instance;
    private Context context;

    private ChatRepository() {
        context = AppContext.getAppContext();
    }

    /**
     * Creates the shared instance under the class lock on the first call and returns it
     * thereafter.
     */
    public static ChatRepository getInstance() {
        synchronized (ChatRepository.class) {
            if (instance == null) {
                instance = new ChatRepository();
            }
        }

        return instance;
    }

    /**
     * Counts a group's status-2 messages in a single COUNT(*) row, returning 0 when the cursor is
     * null or empty.
     */
    public int countGroupUnread(long groupId) {
        final String COUNT = "COUNT(*)";

        String selection = String.format("%s=%s and %s=2",
                "group_id", groupId,
                "status");

        Cursor cursor = context.getContentResolver().query(
                ChatMsgTable.getContentUri(), new String[]{COUNT}, selection, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Upserts a contact keyed on user, friend and topic. When a row matches, the four display
     * fields are refreshed and its existing _id is returned, so repeated calls give the same group
     * id. Otherwise a new row is inserted and its id is parsed from the returned URI.
     */
    public long saveContact(String userId, ChatDTO dto) {
        String selection = String.format("%s=%s and %s=%s and %s=%s",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(userId)),
                "friend_id", DatabaseUtils.sqlEscapeString(String.valueOf(dto.getFriendId())),
                "topic_id", DatabaseUtils.sqlEscapeString(String.valueOf(dto.getTopicId())));

        Cursor cursor = context.getContentResolver().query(
                ChatGroupTable.getContentUri(), null, selection, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();

                    values.put("friend_name", dto.getFriendName());
                    values.put("friend_photo", dto.getFriendPhoto());
                    values.put("friend_type", dto.getFriendType());
                    values.put("topic_name", dto.getTopicName());

                    context.getContentResolver().update(
                            ChatGroupTable.getContentUri(), values, selection, null);

                    // The return inside try still runs the finally block, so the cursor is closed
                    // before the id reaches the caller.
                    return cursor.getLong(cursor.getColumnIndex("_id"));
                }
            } finally {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();

        values.put("user_id", userId);
        values.put("friend_id", dto.getFriendId());
        values.put("friend_name", dto.getFriendName());
        values.put("friend_photo", dto.getFriendPhoto());
        values.put("friend_type", dto.getFriendType());
        values.put("topic_id", dto.getTopicId());
        values.put("topic_name", dto.getTopicName());

        Uri newUri = context.getContentResolver().insert(
                ChatGroupTable.getContentUri(), values);

        return ContentUris.parseId(newUri);
    }

    public ArrayList getChatList(String userId) {
        ArrayList chatList = new ArrayList();

        // GROUP BY and ORDER BY are carried inside the selection text, which relies on the
        // provider appending it verbatim after WHERE.
        String selection = String.format("%s=%s GROUP BY %s ORDER BY %s DESC",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(userId)),
                "group_id",
                "_id");

        // With MAX(_id) in the projection, SQLite takes the bare columns from the row holding the
        // maximum, so each group yields its newest message, and the groups come out newest first.
        final String MAX_ID = "MAX(_id)";

        Cursor cursor = context.getContentResolver().query(ChatHistoryView.getContentUri(),
                new String[]{MAX_ID, "*"}, selection, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ChatDTO chat = new ChatDTO();

                    chat.setChatId(cursor.getLong(cursor.getColumnIndex("_id")));
                    chat.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
                    chat.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
                    chat.setFriendPhoto(cursor.getString(cursor.getColumnIndex("friend_photo")));
                    chat.setFriendType(cursor.getInt(cursor.getColumnIndex("friend_type")));
                    chat.setTopicId(cursor.getString(cursor.getColumnIndex("topic_id")));
                    chat.setTopicName(cursor.getString(cursor.getColumnIndex("topic_name")));
                    chat.setGroupId(cursor.getLong(cursor.getColumnIndex("group_id")));
                    chat.setSenderId(cursor.getString(cursor.getColumnIndex("chat_id")));
                    chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chat.setDate(cursor.getLong(cursor.getColumnIndex("_date")));
                    chat.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                    // One extra count query per conversation fills the unread badge.
                    int unread = countGroupUnread(chat.getGroupId());

                    chat.setUnreadCount(unread);

                    chatList.add(chat);
                }
            } finally {
                cursor.close();
            }
        }

        return chatList;
    }

    public ArrayList getChatsAfter(String userId, long groupId, long lastId) {
        ArrayList chatList = new ArrayList();

        // Returns messages newer than lastId in ascending order; with lastId 40 a group with ids
        // 38, 41 and 45 yields 41 then 45.
        String selection = String.format("%s=%s and %s=%s and %s>%s ORDER BY %s ASC",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(userId)),
                "group_id", groupId,
                "_id", lastId,
                "_id");

        Cursor cursor = context.getContentResolver().query(
                ChatHistoryView.getContentUri(), null, selection, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ChatDTO chat = new ChatDTO();

                    chat.setChatId(cursor.getLong(cursor.getColumnIndex("_id")));
                    chat.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
                    chat.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
                    chat.setFriendPhoto(cursor.getString(cursor.getColumnIndex("friend_photo")));
                    chat.setFriendType(cursor.getInt(cursor.getColumnIndex("friend_type")));
                    chat.setTopicId(cursor.getString(cursor.getColumnIndex("topic_id")));
                    chat.setTopicName(cursor.getString(cursor.getColumnIndex("topic_name")));
                    chat.setGroupId(cursor.getLong(cursor.getColumnIndex("group_id")));
                    chat.setSenderId(cursor.getString(cursor.getColumnIndex("chat_id")));
                    chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chat.setDate(cursor.getLong(cursor.getColumnIndex("_date")));
                    chat.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                    chatList.add(chat);
                }
            } finally {
                cursor.close();
            }
        }

        return chatList;
    }

    /**
     * Only group_id and message fields are written; contact details come from the group row
     * through the view.
     */
    public void insertChat(ChatDTO dto) {
        ContentValues values = new ContentValues();

        values.put("group_id", dto.getGroupId());
        values.put("chat_id", dto.getSenderId());
        values.put("content", dto.getContent());
        values.put("_date", dto.getDate());
        values.put("status", dto.getStatus());

        context.getContentResolver().insert(ChatMsgTable.getContentUri(), values);

        // Only a status of 1 wakes ChatSender; received or already-sent messages are stored
        // without it.
        if (dto.getStatus() == 1) {
            ChatSender.getInstance().wakeUp();
        }
    }

    /**
     * Counts over the history view because the filter is on user_id, whereas countGroupUnread
     * counts by group_id directly in ChatMsgTable.
     */
    public int countUserUnread(String userId) {
        final String count = "COUNT(*)";

        String selection = String.format("%s=%s and %s=2",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(userId)),
                "status");

        Cursor cursor = context.getContentResolver().query(
                ChatHistoryView.getContentUri(), new String[]{count}, selection, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Turns every status-2 message of the group into status 0, so both unread counters drop to
     * zero for it.
     */
    public void clearGroupUnread(long groupId) {
        String selection = String.format(
                "%s=%s and %s=2",
                "group_id", groupId,
                "status");

        ContentValues values = new ContentValues();
        values.put("status", 0);

        context.getContentResolver().update(
                ChatMsgTable.getContentUri(), values, selection, null);
    }

    /**
     * Returns one status-1 message for the user, or null. With no ORDER BY, the database decides
     * which one when several are waiting.
     */
    public ChatDTO getFirstPendingChat(String userId) {
        String selection = String.format("%s=%s and %s=%s LIMIT 1",
                "user_id", DatabaseUtils.sqlEscapeString(String.valueOf(userId)),
                "status", 1);

        Cursor cursor = context.getContentResolver().query(
                ChatHistoryView.getContentUri(), null, selection, null, null);

        ChatDTO chat = null;

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    chat = new ChatDTO();

                    chat.setChatId(cursor.getLong(cursor.getColumnIndex("_id")));
                    chat.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
                    chat.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
                    chat.setFriendPhoto(cursor.getString(cursor.getColumnIndex("friend_photo")));
                    chat.setFriendType(cursor.getInt(cursor.getColumnIndex("friend_type")));
                    chat.setTopicId(cursor.getString(cursor.getColumnIndex("topic_id")));
                    chat.setTopicName(cursor.getString(cursor.getColumnIndex("topic_name")));
                    chat.setGroupId(cursor.getLong(cursor.getColumnIndex("group_id")));
                    chat.setSenderId(cursor.getString(cursor.getColumnIndex("chat_id")));
                    chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chat.setDate(cursor.getLong(cursor.getColumnIndex("_date")));
                    chat.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                }
            } finally {
                cursor.close();
            }
        }

        return chat;
    }

    /**
     * Sets one message's status to 0 by _id, which takes a status-1 row out of
     * getFirstPendingChat's results.
     */
    public void resetChatStatus(long id) {
        String selection = String.format("%s=%s",
                "_id", id);

        ContentValues values = new ContentValues();

        values.put("status", 0);

        context.getContentResolver().update(ChatMsgTable.getContentUri(), values, selection, null);
    }
}
