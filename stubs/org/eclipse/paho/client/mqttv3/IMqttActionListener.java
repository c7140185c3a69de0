// Stand-in for the push SDK's bundled copy of this MQTT class (the relay itself can't be had here).
package org.eclipse.paho.client.mqttv3;

public interface IMqttActionListener {

    void onSuccess(IMqttToken token);

    void onFailure(IMqttToken token, Throwable exception);
}
