// Stand-in for the push SDK's bundled copy of this MQTT class.
package org.eclipse.paho.client.mqttv3;

public class MqttException extends Exception {

    private final int reasonCode;

    public MqttException(int reasonCode) {
        super("MQTT reason " + reasonCode);
        this.reasonCode = reasonCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
