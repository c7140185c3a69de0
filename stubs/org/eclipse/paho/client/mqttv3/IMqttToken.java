// Stand-in for the push SDK's bundled copy of this MQTT class, which carries the alias of an alias call.
package org.eclipse.paho.client.mqttv3;

public interface IMqttToken {

    String getAlias();
}
