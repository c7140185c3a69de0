/*
 * Defines friend_list, a view that attaches profile columns from user_info to each friend_ship
 * row, and the content URI used to query it through MainProvider.
 */
package com.didi.help.model.sqlite.table;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FriendListView {
    public static final String TABLE_NAME = "friend_list";

    public static Uri getContentUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.didi.help.provider.main")
                .path(TABLE_NAME)
                .build();
    }

    /**
     * Each friend_ship row is matched to the user_info row whose user_id equals its friend_id. The
     * profile columns therefore describe the friend, while user_id comes from friend_ship and
     * names the owner of the relation. With an inner join, a friendship with no user_info row for
     * the friend is left out. Since user_info.user_id is not unique, two profile rows for one
     * friend make the friendship appear twice. The view has no _id column.
     */
    public static void createView(SQLiteDatabase db) {
        // alias
        // 1. FriendShip.UserID AS FriendList.UserID
        // 2. FriendShip.FriendID AS FriendList.FriendID
        // 3. FriendShip.Relation AS FriendList.Relation
        // 4. UserInfo.UserType AS FriendList.UserType
        // 5. UserInfo.PhoneNum AS FriendList.PhoneNum
        // 6. UserInfo.NickName AS FriendList.NickName
        // 7. UserInfo.PhotoUrl AS FriendList.PhotoUrl
        // 8. UserInfo.Age AS FriendList.Age
        // 9. UserInfo.Gender AS FriendList.Gender
        db.execSQL("CREATE VIEW IF NOT EXISTS " + TABLE_NAME + " AS " +
                "SELECT " + FriendShipTable.TABLE_NAME + ".user_id AS user_id, " +
                FriendShipTable.TABLE_NAME + ".friend_id AS friend_id, " +
                FriendShipTable.TABLE_NAME + ".relation AS relation, " +
                UserInfoTable.TABLE_NAME + ".user_type AS user_type, " +
                UserInfoTable.TABLE_NAME + ".phone_num AS phone_num, " +
                UserInfoTable.TABLE_NAME + ".nick_name AS nick_name, " +
                UserInfoTable.TABLE_NAME + ".photo_url AS photo_url, " +
                UserInfoTable.TABLE_NAME + ".age AS age, " +
                UserInfoTable.TABLE_NAME + ".gender AS gender " +
                "FROM " + FriendShipTable.TABLE_NAME + " INNER JOIN " + UserInfoTable.TABLE_NAME + " " +
                "ON " + FriendShipTable.TABLE_NAME + ".friend_id=" + UserInfoTable.TABLE_NAME + ".user_id;");
    }

    /**
     * Drops only the view definition; friend_ship and user_info rows are untouched.
     */
    public static void dropAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_NAME + ";");

        createView(db);
    }

}
