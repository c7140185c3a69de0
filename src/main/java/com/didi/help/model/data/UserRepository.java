/*
 * Serves as the main data source for user-side features. It posts JSON to server endpoints for
 * login, registration, friends, friend requests, messages, update checks, feedback and activity
 * history, and mirrors the results into content-provider tables and preferences. Most network
 * methods follow one pattern: build a JSONObject, post it, check a "success" or "status" flag,
 * turn the payload into DTOs with the parse helpers, or else throw MessageException carrying the
 * server's "reason" or "message" text. Successful logins, registration, validation of an existing
 * user and fetchUserInfo all pass through onLoginSuccess, which stores the user id, saves the user
 * row, reassigns artwork and starts MainService. Shared state is the default SharedPreferences
 * plus per-user PreferenceStore caches, and getDeviceId supplies the persisted tourist identity
 * sent with several calls.
 */
package com.didi.help.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.didi.help.AppContext;
import com.didi.help.ServerUrls;
import com.didi.help.exception.MessageException;
import com.didi.help.image.ThumbnailDecoder;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.HistoryDTO;
import com.didi.help.model.dto.MessageDTO;
import com.didi.help.model.dto.RankListDTO;
import com.didi.help.model.dto.RequestDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.dto.VersionDTO;
import com.didi.help.model.sqlite.table.FriendListView;
import com.didi.help.model.sqlite.table.FriendShipTable;
import com.didi.help.model.sqlite.table.RequestHeaderTable;
import com.didi.help.model.sqlite.table.RequestListView;
import com.didi.help.model.sqlite.table.UserInfoTable;
import com.didi.help.net.JsonHttpClient;
import com.didi.help.net.NetworkClient;
import com.didi.help.service.MainService;
import com.didi.help.util.Logger;
import com.didi.help.util.NotificationHelper;
import com.didi.help.util.SystemInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主要的数据源层
 */
public class UserRepository
{	
	/**
	 * Log tag passed to Logger when cache parsing or update-info parsing fails.
	 */
	public static final String TAG = UserRepository.class.getSimpleName();
	
	/**
	 * Taken from AppContext at construction; used for every content-resolver call, the telephony
	 * service lookup and starting MainService.
	 */
	private Context context;
	/**
	 * Default preferences; every key here is the class name plus a suffix such as ".USER_ID",
	 * ".DEVICE_ID", ".LBS", ".UPDATE_INFO" or ".HAS_INTRODUCE".
	 */
	private SharedPreferences preferences;
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static UserRepository instance;
	
	private UserRepository()
	{
		context = AppContext.getAppContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Every call takes the class lock, so two threads racing on the first call still see a single
	 * instance.
	 */
	public static UserRepository getInstance()
	{
		synchronized (UserRepository.class)
		{
			if (instance == null)
			{
				instance = new UserRepository();
			}
			return instance;
		}
	}

	//添加好友
	public void addFriendLocal(String uid, String friendUuid)
	{
		// relation 0 is the value that getFriendsLocal, isFriendLocal and saveFriends treat as a
		// friendship.
		ContentValues values = new ContentValues();
		values.put("user_id", uid);
		values.put("friend_id", friendUuid);
		values.put("relation", 0);
		String where = String.format("%s=? and %s=?", "user_id", "friend_id");
		String[] whereArgs = { uid, friendUuid };
		
		// Upsert: the row keyed by user_id and friend_id is updated first, and a new row is
		// inserted only when no row matched. Unlike saveFriend, no user-info row is written.
		int count = context.getContentResolver().update(FriendShipTable.getContentUri(), values, where, whereArgs);
		if (count == 0)
		{
			context.getContentResolver().insert(FriendShipTable.getContentUri(), values);
		}
	}
	
	/**
	 * The server's "uuid" is carried in the senderId field of the message.
	 */
	public MessageDTO parseMessage(JSONObject obj) throws JSONException
	{
		MessageDTO message = new MessageDTO();
		// All three keys are read with getString or getLong, so a missing key throws JSONException
		// and fetchMessages then stops collecting.
		message.setSenderId(obj.getString("uuid"));
		message.setContent(obj.getString("msg"));
		message.setTimestamp(obj.getLong("createdAt"));
		
		return message;
	}
	
	//分享图片,上传
	public String uploadImage(Bitmap bitmap) throws IOException, JSONException
	{
		// With a null suffix createTempFile uses ".tmp"; the random UUID prefix keeps concurrent
		// uploads from sharing a file.
		File file = File.createTempFile(UUID.randomUUID().toString(), null);
		ThumbnailDecoder.saveBitmap(bitmap, file);
		
		ArrayList<FormBodyPart> parts = new ArrayList<FormBodyPart>();
		// Only the declared file name and MIME type change here: ARGB_8888 bitmaps are labelled
		// PNG, and any other config is labelled JPEG. The bytes are whatever saveBitmap wrote.
		if (bitmap.getConfig() == Bitmap.Config.ARGB_8888)
		{
			parts.add(new FormBodyPart("img", new FileBody(file, "image.png", "image/png", "utf-8")));
		}
		else
		{
			parts.add(new FormBodyPart("img", new FileBody(file, "image.jpg", "image/jpeg", "utf-8")));
		}
		// Fixed form fields sent with every upload, all as strings.
		parts.add(new FormBodyPart("type", new StringBody("2")));
		parts.add(new FormBodyPart("sysType", new StringBody("1")));
		parts.add(new FormBodyPart("ddecry", new StringBody("2")));
		
		NetworkClient client = new NetworkClient();
		
		JSONObject json;
		String result;
		try
		{
			// 30000 is passed as the timeout argument to postMultipart.
			result = client.postMultipart(UploadConfig.getUpImgUrl(), parts, 30000, null);
		}
		finally
		{
			// Runs whether or not the post throws, so the temp file never outlives the call.
			file.delete();
		}
		// A response whose status is anything other than "ok" (case-insensitive) becomes an
		// IOException. A response without "status", or without "url" on success, throws
		// JSONException instead.
		json = new JSONObject(result);
		if (json.getString("status").equalsIgnoreCase("ok"))
		{
			return json.getString("url");
		}
		else
		{
			throw new IOException("Upload Image Failed!");
		}
	}
	
	//验证用户
	public int validateUser(String phone, String code) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("phoneNum", phone);
		param.put("checkCode", code);
		// The persisted device id is sent so the server can link the tourist identity to the phone
		// account.
		param.put("touristUuid", getDeviceId());
		
		// Returned unchanged when isExsit is neither 1 nor 0. 1 means an account exists and the
		// user is now logged in, and 0 means no account exists and nothing is stored.
		int result = 2;
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/validateUser", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			json = json.getJSONObject("data");
			switch (json.getInt("isExsit"))
			{
				case 1:
					// Login side effects run before 1 is returned, so a JSONException while
					// parsing talkUserInfo leaves result unreturned and nothing stored.
					onLoginSuccess(parseUser(json.getJSONObject("talkUserInfo")));
					result = 1;
					break;
					
				case 0:
					result = 0;
					break;
			}
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
		
		return result;
	}
	
	//新用户注册
	public void registerByPhone(UserDTO user) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("phoneNum", user.getPhoneNum());
		param.put("nickName", user.getNickname());
		param.put("age", user.getAge());
		param.put("gender", user.getGender());
		param.put("headImg", user.getPhotoUrl());
		// Phone registration always sends accountType 1, while loginWithOtherAccount sends the
		// caller's value. mid and lbs go out as empty strings.
		param.put("accountType", 1);
		param.put("sysType", 1);
		param.put("model", SystemInfo.getDeviceModel());
		param.put("verName", SystemInfo.getVersionName());
		param.put("mid", "");
		param.put("lbs", "");
		param.put("touristUuid", getDeviceId());
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/phoneRegister", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			// The server's user object, not the caller's DTO, is what gets stored, so
			// server-assigned fields such as uuid and type come from the response.
			onLoginSuccess(parseUser(json.getJSONObject("data")));
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	//登陆逻辑
	private void onLoginSuccess(UserDTO user)
	{
		// Order matters: the user id is committed before the user row, the artwork reassignment
		// and the service start. commit() writes synchronously, so MainService already finds the
		// id when it handles "INTENT_AFTER_LOGIN".
		NotificationHelper.cancelNotification(context, 103);
		saveUserId(user.getUuid());
		saveUserToDb(user);
		// Artwork recorded under the device id is moved to the logged-in uuid.
		ArtworkRepository.getInstance().reassignUser(user.getUuid(), getDeviceId());
		Intent intent = new Intent(context, MainService.class);
		intent.setAction("INTENT_AFTER_LOGIN");
		context.startService(intent);
	}
	
	//接口参数填充
	public UserDTO parseUser(JSONObject obj) throws JSONException
	{
		UserDTO user = new UserDTO();
		// uuid, type, nickName and headImg are required and throw if absent. phoneNum falls back
		// to "", age to 18 and gender to 1.
		user.setUuid(obj.getString("uuid"));
		user.setUserType(obj.getInt("type"));
		user.setPhoneNum(obj.optString("phoneNum"));
		user.setNickname(obj.getString("nickName"));
		user.setPhotoUrl(obj.getString("headImg"));
		user.setAge(obj.optInt("age", 18));
		user.setGender(obj.optInt("gender", 1));
		
		return user;
	}

	//验证码
	public String getCheckCode(String phone) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("phoneNumber", phone);
		
		String code;
		// This call differs from the rest: it uses the ad server URL, a form post, and a "status"
		// equal to "ok" instead of "success" equal to "true".
		JSONObject json = JsonHttpClient.postForm(ServerUrls.getAdUrl() + "/colorTalkUser/getCheckCode.do", param);
		if (json.getString("status").equalsIgnoreCase("ok"))
		{
			json = json.getJSONObject("data");
			// The code comes back to the client; nothing is stored here.
			code = json.getString("checkCode");
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
		
		return code;
	}
	
	//第三方登陆
	public void loginWithOtherAccount(UserDTO user, int accountType) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		// For third-party accounts the DTO's uuid carries the external open id, and the server's
		// uuid replaces it after parsing.
		param.put("openId", user.getUuid());
		param.put("nickName", user.getNickname());
		param.put("age", user.getAge());
		param.put("gender", user.getGender());
		param.put("headImg", user.getPhotoUrl());
		param.put("accountType", accountType);
		param.put("sysType", 1);
		param.put("model", SystemInfo.getDeviceModel());
		param.put("verName", SystemInfo.getVersionName());
		param.put("mid", "");
		param.put("lbs", "");
		param.put("touristUuid", getDeviceId());
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/otherLogin", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			onLoginSuccess(parseUser(json.getJSONObject("data")));
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	public void saveLbs(JSONObject lbs)
	{
		// Stored as JSON text; getLbsCache parses it back.
		preferences.edit().putString(UserRepository.class.getName() + ".LBS",  lbs.toString()).commit();
	}
	//位置信息
	public JSONObject getLbsCache()
	{
		JSONObject lbs = null;
		String value = preferences.getString(UserRepository.class.getName() + ".LBS", null);
		if (value != null)
		{
			try
			{
				lbs = new JSONObject(value);
			}
			catch (JSONException e)
			{
				// A value that no longer parses is removed, so later reads skip it and return null
				// without throwing.
				preferences.edit().remove(UserRepository.class.getName() + ".LBS").commit();
			}
		}
		return lbs;
	}
	
	//版本更新信息
	public void saveUpdateInfo(VersionDTO version) throws JSONException
	{
		// Only name, code, release notes and APK path are kept; getUpdateInfo reads back exactly
		// these four keys.
		JSONObject json = new JSONObject();
		json.put("versionName", version.getVersionName());
		json.put("versionCode", version.getVersionCode());
		json.put("msg", version.getReleaseNotes());
		json.put("path", version.getApkPath());
		preferences.edit().putString(UserRepository.class.getName() + ".UPDATE_INFO",  json.toString()).commit();
	}
	
	//清楚版本更新内容
	public void clearUpdateInfo()
	{
		preferences.edit().remove(UserRepository.class.getName() + ".UPDATE_INFO").commit();
	}
	
	/**
	 * Only code 3 fills the version details, from versionInfo. For any other code only code is
	 * set.
	 */
	public VersionDTO parseVersion(JSONObject json) throws JSONException
	{
		VersionDTO version = new VersionDTO();
		version.setCode(json.getInt("code"));
		if (version.getCode() == 3)
		{
			// json now points at the nested object, so the following reads come from versionInfo.
			json = json.getJSONObject("versionInfo");
			version.setVersionName(json.getString("version"));
			version.setVersionCode(json.getInt("versionCode"));
			version.setDownloadUrl(json.getString("downUrl"));
			version.setMd5(json.getString("md5"));
			version.setReleaseNotes(json.getString("updateInfo"));
		}
		
		return version;
	}
	
	//检查新版本
	public VersionDTO checkUpdate() throws MessageException, JSONException
	{
		String channelId = SystemInfo.getMetaDataString("UMENG_CHANNEL", null);
		if (channelId == null)
		{
			throw new MessageException("Can Not Get Channel ID!");
		}
		
		JSONObject param = new JSONObject();
		// Only the part before the first underscore is sent. For example, "abc_01" sends "abc",
		// and a value with no underscore is sent whole.
		param.put("channelId", channelId.split("_")[0]);
		param.put("version", SystemInfo.getVersionName());
		param.put("versionCode", SystemInfo.getVersionCode());
		param.put("sysType", 1);
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/updateManager/update", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			return parseVersion(json.getJSONObject("data"));
		}
		else
		{
			// This endpoint's error text is under "message", not "reason".
			throw new MessageException(json.getString("message"));
		}
	}
	
	//保存用户
	public synchronized void saveUserToDb(UserDTO user)
	{
		ContentValues values = new ContentValues();
		values.put("user_id", user.getUuid());
		values.put("user_type", user.getUserType());
		values.put("phone_num", user.getPhoneNum());
		values.put("nick_name", user.getNickname());
		values.put("photo_url", user.getPhotoUrl());
		values.put("age", user.getAge());
		values.put("gender", user.getGender());
		String where = String.format("%s=?", "user_id");
		String[] whereArgs = { user.getUuid() };
		
		// Keyed only by user_id, so saving the same user twice rewrites one row.
		int count = context.getContentResolver().update(UserInfoTable.getContentUri(), values, where, whereArgs);
		if (count == 0)
		{
			context.getContentResolver().insert(UserInfoTable.getContentUri(), values);
		}
	}
	
	//保存本地好友
	public synchronized void saveFriend(String uid, UserDTO friend)
	{
		// Also synchronized, and it calls saveUserToDb while holding the same lock, which Java
		// monitors allow because they are reentrant.
		ContentValues values = new ContentValues();
		values.put("user_id", uid);
		values.put("friend_id", friend.getUuid());
		values.put("relation", 0);
		String where = String.format("%s=? and %s=?", "user_id", "friend_id");
		String[] whereArgs = { uid, friend.getUuid() };
		
		int count = context.getContentResolver().update(FriendShipTable.getContentUri(), values, where, whereArgs);
		if (count == 0)
		{
			// User info is written only when the friendship row is new; an existing friendship
			// leaves the stored profile untouched.
			context.getContentResolver().insert(FriendShipTable.getContentUri(), values);
			saveUserToDb(friend);
		}
	}
	
	//替换本地好友列表
	public void saveFriends(String uid, ArrayList<UserDTO> friends)
	{
		// Only relation-0 rows for this uid are deleted, so rows with other relation values
		// survive. An empty list leaves the user with no local friends.
		String where = String.format("%s=? and %s=0", "user_id", "relation");
		String[] whereArgs = { uid };
		context.getContentResolver().delete(FriendShipTable.getContentUri(), where, whereArgs);
		for (UserDTO friend : friends)
		{
			saveFriend(uid, friend);
		}
	}
	
	//改动朋友的请求
	public void markRequestHandled(String uid, RequestDTO request)
	{
		ContentValues values = new ContentValues();
		// Status 1 marks a request as handled. No row is created if none matched.
		values.put("status", 1);
		String where = String.format("%s=? and %s=?", "user_id", "friend_id");
		String[] whereArgs = { uid, request.getUser().getUuid() };

		context.getContentResolver().update(RequestHeaderTable.getContentUri(), values, where, whereArgs);
	}
	
	//保存好友请求
	public void saveFriendRequests(String uid, ArrayList<RequestDTO> requests)
	{
		for (RequestDTO request : requests)
		{
			String where = String.format("%s=? and %s=?", "user_id", "friend_id");
			String[] whereArgs = { uid, request.getUser().getUuid() };
			ContentValues values=new ContentValues();
			values.put("user_id", uid);
			values.put("friend_id", request.getUser().getUuid());
			values.put("msg", request.getMessage());
			values.put("time_stamp", request.getTimestamp());
			
			// The update leaves status alone, so a request already marked 1 stays handled when the
			// server sends it again. Status 0 is set only on first insert.
			int result = context.getContentResolver().update(RequestHeaderTable.getContentUri(), values, where, whereArgs);
			if (result == 0)
			{
				values.put("status", 0);
				context.getContentResolver().insert(RequestHeaderTable.getContentUri(), values);
			}
			
			// The requester's profile is upserted on every pass, whether the request row was new
			// or not.
			saveUserToDb(request.getUser());
		}
	}
	
	public RequestDTO parseFriendRequest(JSONObject json) throws JSONException
	{
		RequestDTO request = new RequestDTO();
		request.setMessage(json.getString("msg"));
		request.setTimestamp(json.getLong("timestamp"));
		// The same JSON object carries the request and the sender, so it must also hold uuid,
		// type, nickName and headImg.
		request.setUser(parseUser(json));
		
		return request;
	}
	
	public boolean checkFriend(String uid, String friendUuid) throws MessageException, JSONException
	{
		// true is kept only when isFriend is 1, and then the friend is saved locally. Any other
		// value returns false without touching local data.
		boolean result = true;
		
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		param.put("friendUuid", friendUuid);
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/checkFriend", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			json = json.getJSONObject("data");
			if (json.getInt("isFriend") == 1)
			{
				saveFriend(uid, parseUser(json.getJSONObject("talkUserInfo")));
			}
			else
			{
				result = false;
			}
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
		
		return result;
	}
	
	//保存用户ID
	private void saveUserId(String userId)
	{
		// The same key is read by getUserId and removed by logout.
		preferences.edit().putString(getClass().getName() + ".USER_ID",  userId).commit();
	}
	
	//添加好友请求
	public void sendFriendRequest(String uid, String friendUuid, String msg) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		param.put("friendUuid", friendUuid);
		param.put("msg", msg);
		// Adding and replying share the manager endpoint and differ only by "action". Neither call
		// writes local data.
		param.put("action", "add");
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/manager", param);
		if (!json.getString("success").equalsIgnoreCase("true"))
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	//回复好友请求
	public void replyFriendRequest(String uid, String friendUuid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		param.put("friendUuid", friendUuid);
		param.put("action", "reply");
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/manager", param);
		if (!json.getString("success").equalsIgnoreCase("true"))
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	//获取好友
	public ArrayList<UserDTO> fetchFriends(String uid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/myFriends", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			ArrayList<UserDTO> users = new ArrayList<UserDTO>();
			// "data" is first read as text: an empty string means no friends. An array reads back
			// as its JSON text, so "[]" is not empty and simply loops zero times. A non-empty
			// non-array makes getJSONArray throw.
			if (!json.getString("data").isEmpty())
			{
				JSONArray jsonArray = json.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); ++i)
				{
					users.add(parseUser(jsonArray.getJSONObject(i)));
				}
			}
			
			return users;
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	//获取好友请求
	public ArrayList<RequestDTO> fetchFriendRequests(String uid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/myReqFriends", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			ArrayList<RequestDTO> requests = new ArrayList<RequestDTO>();
			// The empty-string check works the same way as in fetchFriends.
			if (!json.getString("data").isEmpty())
			{
				JSONArray jsonArray = json.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); ++i)
				{
					requests.add(parseFriendRequest(jsonArray.getJSONObject(i)));
				}
			}
			
			return requests;
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	//获取本地好友
	public ArrayList<UserDTO> getFriendsLocal(String uid)
	{
		ArrayList<UserDTO> users = new ArrayList<UserDTO>();
		String[] projection = {
				"friend_id",
				"user_type",
				"phone_num",
				"nick_name",
				"photo_url",
				"age",
				"gender"
			};
		// Only relation-0 rows count as friends. Cursor columns are read by position, so they must
		// follow the projection order, and friend_id becomes the user's uuid.
		String where = String.format("%s=? and %s=0", "user_id", "relation");
		String[] whereArgs = { uid };
		Cursor cursor = context.getContentResolver().query(FriendListView.getContentUri(), projection, where, whereArgs, null);
		// A null cursor yields an empty list rather than an exception.
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					UserDTO user = new UserDTO();
					user.setUuid(cursor.getString(0));
					user.setUserType(cursor.getInt(1));
					user.setPhoneNum(cursor.getString(2));
					user.setNickname(cursor.getString(3));
					user.setPhotoUrl(cursor.getString(4));
					user.setAge(cursor.getInt(5));
					user.setGender(cursor.getInt(6));
					users.add(user);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return users;
	}
	
	//获取本地好友请求
	public ArrayList<RequestDTO> getRequestsLocal(String uid)
	{
		ArrayList<RequestDTO> requests = new ArrayList<RequestDTO>();
		String[] projection = {
				"msg",
				"status",
				"time_stamp",
				
				"friend_id",
				"user_type",
				"phone_num",
				"nick_name",
				"photo_url",
				"age",
				"gender"
			};
		// Requests of every status are returned.
		String where = String.format("%s=?", "user_id");
		String[] whereArgs = { uid };
		Cursor cursor = context.getContentResolver().query(RequestListView.getContentUri(), projection, where, whereArgs, null);
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					RequestDTO request = new RequestDTO();
					// Indexes 0 to 2 hold the request columns and 3 to 9 the sender's profile,
					// matching the projection order.
					request.setMessage(cursor.getString(0));
					request.setStatus(cursor.getInt(1));
					request.setTimestamp(cursor.getLong(2));
					
					UserDTO user = new UserDTO();
					user.setUuid(cursor.getString(3));
					user.setUserType(cursor.getInt(4));
					user.setPhoneNum(cursor.getString(5));
					user.setNickname(cursor.getString(6));
					user.setPhotoUrl(cursor.getString(7));
					user.setAge(cursor.getInt(8));
					user.setGender(cursor.getInt(9));
					request.setUser(user);
					
					requests.add(request);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return requests;
	}
	
	//判断本地好友
	public boolean isFriendLocal(String uid, String friendUuid)
	{
		// The COUNT(*) projection returns a single row, and any count above zero means friends.
		String[] projection = {
				"COUNT(*)"
			};
		String where = String.format("%s=? and %s=? and %s=0", "user_id", "friend_id", "relation");
		String[] whereArgs = { uid, friendUuid };
		Cursor cursor = context.getContentResolver().query(FriendListView.getContentUri(), projection, where, whereArgs, null);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					// Returning inside try still runs the finally block, so the cursor closes on
					// every path.
					return cursor.getInt(0) > 0;
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return false;
	}
	
	//排行转换
	public RankListDTO parseRankList(JSONObject json) throws JSONException
	{
		RankListDTO ranks = new RankListDTO();
		ranks.setId(json.getString("id"));
		ranks.setTitle(json.getString("title"));
		// Any entry missing a required field throws out of the whole parse, so one bad entry loses
		// the list.
		JSONArray jsonArray = json.getJSONArray("colorTalkBeans");
		for (int i = 0; i < jsonArray.length(); ++i)
		{
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ranks.getArtworks().add(parseArtwork(jsonObj));
		}
		return ranks;
	}
	
	//排行信息.参数填入
	private ArtworkDTO parseArtwork(JSONObject jsonObj) throws JSONException {
		ArtworkDTO artwork = new ArtworkDTO();
		artwork.setArtId(jsonObj.getString("id"));
		artwork.setType(jsonObj.getInt("type"));
		artwork.setContent(jsonObj.getString("content"));
		artwork.setImageUrl(jsonObj.getString("imgUrl"));
		artwork.setThumbnail(jsonObj.getString("thumbUrl"));
		artwork.setCommentsCount(jsonObj.getInt("commentsCount"));
		artwork.setUpVoteCount(jsonObj.getInt("upVoteCount"));
		artwork.setAddress(jsonObj.getString("area"));
		artwork.setCreatorId(jsonObj.getString("uuid"));
		artwork.setCreatorType(jsonObj.getInt("userType"));
		artwork.setNickname(jsonObj.getString("nickName"));
		// Only gender is optional, defaulting to 1. action and bogus are forced to 0 whatever the
		// server sent.
		artwork.setGender(jsonObj.optInt("gender", 1));
		artwork.setAction(0);
		artwork.setBogus(0);
		return artwork;
	}
	
	//发现列表
	public ArrayList<RankListDTO> fetchFind(String uid) throws MessageException, JSONException
	{
		ArrayList<RankListDTO> ranks = new ArrayList<RankListDTO>();
		
		JSONObject param = new JSONObject();
		// The request body is an empty object; uid is used only as the cache key.
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/find", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			JSONArray jsonArray = json.getJSONArray("data");
			// The raw array is cached before parsing, so the cache keeps the server text even if
			// parsing below throws.
			saveRankListCache(uid, jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); ++i)
			{
				ranks.add(parseRankList(jsonArray.getJSONObject(i)));
			}
		}
		else
		{
			throw new MessageException(json.getString("message"));
		}
		
		return ranks;
	}
	
	private void saveRankListCache(String uid, String json)
	{
		// Stored through PreferenceStore under the uid, so each user has a separate cache.
		PreferenceStore store = PreferenceStore.getInstance();
		store.putString(uid, UserRepository.class.getName() + ".RANK_LIST", json);
	}
	
	//排行信息读取缓存列表
	public ArrayList<RankListDTO> getRankListCache(String uid)
	{
		ArrayList<RankListDTO> ranks = new ArrayList<RankListDTO>();
		
		PreferenceStore store = PreferenceStore.getInstance();
		String value = store.getString(uid, UserRepository.class.getName() + ".RANK_LIST");
		if (value != null)
		{
			try
			{
				JSONArray jsonArray = new JSONArray(value);
				for (int i = 0; i < jsonArray.length(); ++i)
				{
					// Entries are added one by one. If entry 3 of 5 fails, the first two stay in
					// the returned list while the cache is removed.
					ranks.add(parseRankList(jsonArray.getJSONObject(i)));
				}
			}
			catch (Exception e)
			{
				// Any failure, whether bad JSON or a missing field, clears the cache so the next
				// read starts empty.
				Logger.logError(TAG, "getRankListCache", e);
				removeRankListCache(uid);
			}
		}
		
		return ranks;
	}
	
	private void removeRankListCache(String uid)
	{
		PreferenceStore store = PreferenceStore.getInstance();
		store.remove(uid, UserRepository.class.getName() + ".RANK_LIST");
	}
	
	//获取缓存的版本更新信息
	public VersionDTO getUpdateInfo()
	{
		// Returns null when nothing is stored or the stored text is corrupt. Code, download URL
		// and MD5 are never restored, since saveUpdateInfo did not keep them.
		VersionDTO version = null;
		String value = preferences.getString(UserRepository.class.getName() + ".UPDATE_INFO", null);
		if (value != null)
		{
			try
			{
				JSONObject json = new JSONObject(value);
				version = new VersionDTO();
				version.setVersionName(json.getString("versionName"));
				version.setVersionCode(json.getInt("versionCode"));
				version.setReleaseNotes(json.getString("msg"));
				version.setApkPath(json.getString("path"));
			}
			catch (JSONException e)
			{
				Logger.logError(TAG, "getUpdateInfo", e);
				clearUpdateInfo();
			}
		}
		return version;
	}
	
	//反馈信息
	public void sendFeedback(String uuid, String msg) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uuid", uuid);
		param.put("content", msg);
		param.put("sysType", 1);
		param.put("pVersion", SystemInfo.getVersionName());
		param.put("sysVersion", SystemInfo.getSdkVersion());
		param.put("phoneModel", SystemInfo.getDeviceModel());
		// Error text is taken from "message" for this endpoint.
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/feedback", param);
		if (!json.getString("success").equalsIgnoreCase("true"))
		{
			throw new MessageException(json.getString("message"));
		}
	}
	

	
	private void saveHistoryCache(String uid, String json)
	{
		PreferenceStore store = PreferenceStore.getInstance();
		store.putString(uid, UserRepository.class.getName() + ".MY_HISTORY", json);
	}
	
	//动态
	public ArrayList<HistoryDTO> fetchDynamic(String uuid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uuid", uuid);
		// num asks the server for 20 entries; whatever the response holds is cached and parsed
		// as-is.
		param.put("num", 20);
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/myDynamic", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			JSONArray array = json.getJSONArray("data");
			// Cached before parsing, mirroring fetchFind.
			saveHistoryCache(uuid, array.toString());
			return parseHistoryList(array);
		}
		else
		{
			throw new MessageException(json.getString("message"));
		}
	}
	
	public ArrayList<MessageDTO> fetchMessages(String uuid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uuid", uuid);
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalk/api/v1/msgInfo", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			ArrayList<MessageDTO> messages = new ArrayList<MessageDTO>();
			// Any failure while reading or parsing "data", including an empty-string payload, is
			// swallowed. Messages parsed before the failure are kept. For example, if the third of
			// five entries lacks "msg", two messages are returned.
			try
			{
				JSONArray jsonArray = json.getJSONArray("data");
				
				for (int i = 0; i < jsonArray.length(); ++i)
				{
					messages.add(parseMessage(jsonArray.getJSONObject(i)));
				}
			}
			catch (Exception e)
			{
				Logger.logDebug(TAG, "Message List Was Empty!");
			}
			
			return messages;
		}
		else
		{
			throw new MessageException(json.getString("message"));
		}
	}
	
	public ArrayList<HistoryDTO> getHistoryCache(String uid)
	{
		ArrayList<HistoryDTO> history = new ArrayList<HistoryDTO>();
		
		PreferenceStore store = PreferenceStore.getInstance();
		String value = store.getString(uid, UserRepository.class.getName() + ".MY_HISTORY");
		if (value != null)
		{
			try
			{
				JSONArray jsonArray = new JSONArray(value);
				// parseHistoryList builds its own list and throws before addAll, so a bad entry
				// leaves history empty, not partial.
				history.addAll(parseHistoryList(jsonArray));
			}
			catch (Exception e)
			{
				Logger.logError(TAG, "getHistoryCache", e);
				removeHistoryCache(uid);
			}
		}
		
		return history;
	}
	
	public ArrayList<HistoryDTO> parseHistoryList(JSONArray array) throws JSONException
	{
		ArrayList<HistoryDTO> historys = new ArrayList<HistoryDTO>();
		for (int i = 0; i < array.length(); ++i)
		{
			JSONObject json = array.getJSONObject(i);
			HistoryDTO history = new HistoryDTO();
			history.setAction(json.getInt("action"));
			history.setCount(json.getInt("visitedTimes"));
			history.setTimestamp(json.getLong("createdAt"));
			// The artwork fields come from the same object, so every history entry must also carry
			// all required artwork keys.
			history.setArtwork(parseArtwork(json));
			
			historys.add(history);
		}
		return historys;
	}
	
	private void removeHistoryCache(String uid)
	{
		PreferenceStore store = PreferenceStore.getInstance();
		store.remove(uid, UserRepository.class.getName() + ".MY_HISTORY");
	}
	
	public boolean hasIntroduced()
	{
		// Defaults to false until markIntroduced has run.
		return preferences.getBoolean(UserRepository.class.getName() + ".HAS_INTRODUCE", false);
	}
	
	public void markIntroduced()
	{
		preferences.edit().putBoolean(UserRepository.class.getName() + ".HAS_INTRODUCE", true).commit();
	}
	
	public void fetchUserInfo(String uid) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/getUserInfo", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			// Treated like a login: it rewrites the stored user id, reassigns artwork and starts
			// MainService again.
			onLoginSuccess(parseUser(json.getJSONObject("data")));
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}
	
	public void modifyUser(UserDTO user) throws MessageException, JSONException
	{
		JSONObject param = new JSONObject();
		param.put("uid", user.getUuid());
		param.put("nickName", user.getNickname());
		param.put("headImg", user.getPhotoUrl());
		param.put("age", user.getAge());
		param.put("gender", user.getGender());
		JSONObject json = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/colortalkuser/api/v1/modifyUser", param);
		if (json.getString("success").equalsIgnoreCase("true"))
		{
			// The local row is written from the caller's DTO only after the server accepts it, so
			// a failure leaves local data unchanged.
			saveUserToDb(user);
		}
		else
		{
			throw new MessageException(json.getString("reason"));
		}
	}

	public String getDeviceId()
	{
		// Once stored, the value is returned as-is on every later call, so the id stays stable
		// until preferences are cleared.
		String value = preferences.getString(getClass().getName() + ".DEVICE_ID", null);
		if (value == null)
		{
			try
			{
				String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// A missing ANDROID_ID, or this value, is not used directly; the telephony device id
				// is used instead, and a random UUID when that is null.
				if (id == null || "9774d56d682e549c".equals(id))
				{
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					id = tm.getDeviceId(); 
					if (id != null)
					{
						// nameUUIDFromBytes gives a deterministic MD5-based UUID. With dashes
						// removed it is a 32-character hex string, and the same source id always
						// maps to the same result.
						id = UUID.nameUUIDFromBytes(id.getBytes("UTF-8")).toString().replaceAll("-", "");
						preferences.edit().putString(getClass().getName() + ".DEVICE_ID",  id).commit();
						value = id;
					}
					else
					{
						id = UUID.randomUUID().toString();
						id = id.replaceAll("-", "");
						preferences.edit().putString(getClass().getName() + ".DEVICE_ID",  id).commit();
						value = id;
					}
				}
				else
				{
					// The usable ANDROID_ID is hashed the same way as the telephony id, so both
					// branches store the same 32-hex-character format.
					id = UUID.nameUUIDFromBytes(id.getBytes("UTF-8")).toString().replaceAll("-", "");
					preferences.edit().putString(getClass().getName() + ".DEVICE_ID",  id).commit();
					value = id;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				// Only reached if UTF-8 is unsupported; a random id is stored so later calls still
				// return a fixed value.
				String id = UUID.randomUUID().toString();
				id = id.replaceAll("-", "");
				preferences.edit().putString(getClass().getName() + ".DEVICE_ID",  id).commit();
				value = id;
			}
		}
		return value;
	}
	
	public void logout()
	{
		// Only the user id is removed; the device id, DB rows, caches and the intro flag remain.
		preferences.edit().remove(getClass().getName() + ".USER_ID").commit();
	}
	
	//获取保存的id
	public String getUserId()
	{
		// Null before the first login and after logout.
		return preferences.getString(getClass().getName() + ".USER_ID", null);
	}
	
	public UserDTO loadUserFromDb(String uid)
	{
		UserDTO user = null;
		String[] projection = {
				"user_id",
				"user_type",
				"phone_num",
				"nick_name",
				"photo_url",
				"age",
				"gender"
			};
		String where = String.format("%s=?", "user_id");
		String[] whereArgs = { uid };
		Cursor cursor = context.getContentResolver().query(UserInfoTable.getContentUri(), projection, where, whereArgs, null);
		if (cursor != null)
		{
			try
			{
				// The loop exits through break after reading one row, so only the first match is
				// used. The result is null when no row exists or the cursor is null.
				while (cursor.moveToFirst())
				{
					user = new UserDTO();
					user.setUuid(cursor.getString(0));
					user.setUserType(cursor.getInt(1));
					user.setPhoneNum(cursor.getString(2));
					user.setNickname(cursor.getString(3));
					user.setPhotoUrl(cursor.getString(4));
					user.setAge(cursor.getInt(5));
					user.setGender(cursor.getInt(6));
					break;
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return user;
	}
}
