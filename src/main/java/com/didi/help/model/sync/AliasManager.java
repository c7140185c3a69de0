/*
 * Keeps the push client's alias equal to the stored user id. refreshAlias asks YunBaManager for
 * the current alias, with this object as the listener. onSuccess compares that alias with the user
 * id and, if they differ, sets the alias, again with this object as the listener. A failed get or
 * set is logged and reposts this Runnable on the main looper after 5000 ms, so run calls
 * refreshAlias and the cycle starts over.
 */
package com.didi.help.model.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.help.AppContext;
import com.didi.help.model.data.UserRepository;
import com.didi.help.util.Logger;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class AliasManager implements Runnable, IMqttActionListener {
	public static final String tag = AliasManager.class.getSimpleName();
	
	private static AliasManager instance;
	private Context context;
	private UserRepository prefs;
	private Handler handler;
	
	private AliasManager() {
		context = AppContext.getAppContext();
		prefs = UserRepository.getInstance();
		handler = new Handler(Looper.getMainLooper()); 
	}
	
	public static AliasManager getInstance() {
		if (instance == null) {
			instance = new AliasManager();
		}
		
		return instance;
	}
	
	public void refreshAlias() {
		YunBaManager.getAlias(context, this);
	}
	
	@Override
	public void onFailure(IMqttToken token, Throwable exception) {
		Logger.logError(tag, "Update Alias Failed!", exception);
		handler.postDelayed(this, 5000);
	}

	@Override
	public void onSuccess(IMqttToken token) {
		String userId = prefs.getUserId();
		
		Logger.logDebug(tag, "Get Alias Success: " + prefs.getUserId());
		
		// A null user id leaves the alias as it is.
		if (userId != null && !userId.equals(token.getAlias())) {
			Logger.logDebug(tag, "Set Alias Success: " + prefs.getUserId());
			YunBaManager.setAlias(context, userId, this);
		}
	}
	
	@Override
	public void run() {
		refreshAlias();
	}

}
