// Stand-in for the push relay SDK, which can't be had here: a small working replacement inside the
// process. It keeps this device's alias; a message published to that alias is delivered to the app
// as the SDK's broadcast, and one published to another alias is kept until that alias is set here.
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunBaManager {

    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static Context appContext;
    private static String alias;
    private static final Map<String, List<String>> pending = new HashMap<String, List<String>>();

    public static void start(Context context) {
        appContext = context.getApplicationContext();
    }

    private static IMqttToken token(final String value) {
        return new IMqttToken() {
            @Override
            public String getAlias() {
                return value;
            }
        };
    }

    public static void getAlias(Context context, IMqttActionListener listener) {
        String current;
        synchronized (pending) {
            current = alias;
        }
        listener.onSuccess(token(current));
    }

    public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
        List<String> messages;
        synchronized (pending) {
            alias = newAlias;
            messages = pending.remove(newAlias);
        }
        listener.onSuccess(token(newAlias));
        if (messages != null) {
            for (String message : messages) {
                deliver(newAlias, message);
            }
        }
    }

    public static void publish2ToAlias(Context context, String target, String message,
            JSONObject opts, IMqttActionListener listener) {
        if (appContext == null) {
            listener.onFailure(token(target), new MqttException(1));
            return;
        }
        boolean local;
        synchronized (pending) {
            local = target.equals(alias);
            if (!local) {
                List<String> messages = pending.get(target);
                if (messages == null) {
                    messages = new ArrayList<String>();
                    pending.put(target, messages);
                }
                messages.add(message);
            }
        }
        if (local) {
            deliver(target, message);
        }
        listener.onSuccess(token(target));
    }

    private static void deliver(String topic, String message) {
        Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(MQTT_TOPIC, topic);
        intent.putExtra(MQTT_MSG, message);
        appContext.sendBroadcast(intent);
    }
}
