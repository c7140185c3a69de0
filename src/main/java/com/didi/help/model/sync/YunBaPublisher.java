/*
 * Publishes one message to an alias through YunBaManager, with a push payload built in the
 * constructor. The payload holds apn_json, which contains an aps object with sound, badge 1 and
 * the alert text, plus the type; the second constructor also adds uuid_topic_id. publish sends the
 * message and payload with this object as the listener. onFailure may repost this Runnable on the
 * main looper, and its run publishes again.
 */
package com.didi.help.model.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.help.AppContext;
import com.didi.help.util.Logger;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

public class YunBaPublisher implements Runnable, IMqttActionListener {

	public static final String tag = YunBaPublisher.class.getSimpleName();

	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Context context = AppContext.getAppContext();

	private String alias;

	private String message;

	private JSONObject payload;

	/**
	 * Counts the reposts made after failures. It is never reset, so one publisher retries at most
	 * 3 times.
	 */
	private int retryCount = 0;

	public YunBaPublisher(String alias, String message, String alert, int type) {
		this.alias = alias;
		this.message = message;

		payload = new JSONObject();
		JSONObject apnObj = new JSONObject();
		JSONObject apsObj = new JSONObject();
		try {
			apsObj.put("sound", "in.caf");
			apsObj.put("badge", 1);
			apsObj.put("alert", alert);
			apnObj.put("aps", apsObj);
			apnObj.put("type", type);

			payload.put("apn_json", apnObj);
		} catch (JSONException e) {
			Logger.logError(tag, "Init YunBa Msg Failed!", e);
		}
	}

	public YunBaPublisher(String alias, String message, String alert, int type,
			String uuidTopicId) {
		this.alias = alias;
		this.message = message;

		payload = new JSONObject();
		JSONObject apnObj = new JSONObject();
		JSONObject apsObj = new JSONObject();
		try {
			apsObj.put("sound", "in.caf");
			apsObj.put("badge", 1);
			apsObj.put("alert", alert);
			apnObj.put("aps", apsObj);
			apnObj.put("type", type);
			apnObj.put("uuid_topic_id", uuidTopicId);

			payload.put("apn_json", apnObj);
		} catch (JSONException e) {
			Logger.logError(tag, "Init YunBa Msg Failed!", e);
		}
	}

	public void publish() {
		YunBaManager.publish2ToAlias(context, alias, message, payload, this);
	}

	@Override
	public void onFailure(IMqttToken token, Throwable ex) {
		if (ex instanceof MqttException) {
			MqttException mqttEx = (MqttException) ex;
			// Reason codes 0 and 3 end the send without a retry
			switch (mqttEx.getReasonCode()) {
			case 0: {
				Logger.logDebug(
						tag,
						"YunBa Msg Send Complete Width Error Code: 0");
				return;
			}
			case 3: {
				Logger.logDebug(
						tag,
						"YunBa Msg Send Complete Width Error Code: 3");
				return;
			}
			}
		}
		Logger.logError(tag, "YunBa Msg Send Failed!", ex);
		// Any other failure retries after 100 ms. retryCount goes from 0 through 1 and 2 to 3, so
		// there are four publish attempts in all: the first plus three retries.
		if (retryCount < 3) {
			retryCount++;
			handler.postDelayed(this, 100);
		}
	}

	@Override
	public void onSuccess(IMqttToken token) {
		Logger.logDebug(tag, "YunBa Msg Send Complete!");
	}

	@Override
	public void run() {
		publish();
	}

}
