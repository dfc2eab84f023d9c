/*
 * Keeps one MQTT client to the broker at a time. connect first tears down any earlier client, then
 * maps each topic to its parser and opens an asynchronous connection that subscribes to the topics
 * each time it comes up. Each incoming payload is decoded as UTF-8 and handed to its topic's
 * parser on the main thread, and topics without a parser are dropped. publish and disconnect act
 * on the current client, and setWill must be called before connect for the will to be sent.
 */
package com.elralio.smarthome.support.mqtt;

import android.os.Handler;
import android.os.Looper;

import com.elralio.smarthome.support.log.WLog;
import com.elralio.smarthome.support.mqtt.parser.MessageParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection to the cloud's MQTT broker. Each message is handed to its topic's parser on the
 * main looper.
 */
public class MQTTManager {
    private static final String TAG = "MQTTManager";
    /**
     * Null before the first connect, after disconnect and after a failed connect, and publish does
     * nothing while it is null.
     */
    private MqttAsyncClient client;
    /**
     * Maps each topic to its parser; it is rebuilt on each connect and read from the client's
     * callback thread.
     */
    private final Map<String, MessageParser> parsers = new HashMap<>();
    /**
     * The will settings are used by the next connect only when willTopic is set, and willMessage
     * must then be non-null.
     */
    private String willTopic;
    private String willMessage;
    private int willQos;
    private boolean willRetained;

    public void setWill(String topic, String msg, int qos, boolean retained) {
        willTopic = topic;
        willMessage = msg;
        willQos = qos;
        willRetained = retained;
    }

    /**
     * Connects to protocal://uri and subscribes to the topics, again after each reconnect.
     */
    public synchronized void connect(String user, String passwd, String uri, String protocal, final List<Topic> topics) {
        // The earlier client is dropped first, so its callback stops before the parsers are
        // replaced.
        disconnect();
        parsers.clear();
        for (Topic topic : topics) {
            parsers.put(topic.topic, topic.parser);
        }
        try {
            // A fresh random client ID and in-memory persistence mean nothing of one client's
            // session carries over to the next.
            final MqttAsyncClient mqttClient = new MqttAsyncClient(protocal + "://" + uri, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            mqttClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    try {
                        for (Topic topic : topics) {
                            mqttClient.subscribe(topic.topic, 1);
                        }
                    } catch (MqttException e) {
                        WLog.d(TAG, "subscribe failed: " + e);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    WLog.d(TAG, "connection lost: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    final MessageParser parser = parsers.get(topic);
                    // The payload is decoded here, on the client thread, so only the string
                    // crosses to the main thread.
                    final String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                    if (parser != null) {
                        // Parsers touch the device cache and the UI, so they run on the main
                        // looper, after this callback has returned.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                parser.parse(payload);
                            }
                        });
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(user);
            // passwd must not be null here.
            options.setPassword(passwd.toCharArray());
            // Paho retries a lost connection by itself, and connectComplete then subscribes to the
            // topics again.
            options.setAutomaticReconnect(true);
            if (willTopic != null) {
                options.setWill(willTopic, willMessage.getBytes(StandardCharsets.UTF_8), willQos, willRetained);
            }
            // This returns before the connection is up, so a publish made before then may fail and
            // is only logged.
            mqttClient.connect(options);
            client = mqttClient;
        } catch (MqttException e) {
            WLog.d(TAG, "connect failed: " + e);
        }
    }

    public synchronized void publish(String topic, String msg) {
        try {
            if (client != null) {
                // Sent at QoS 1 and not retained.
                client.publish(topic, msg.getBytes(StandardCharsets.UTF_8), 1, false);
            }
        } catch (MqttException e) {
            WLog.d(TAG, "publish failed: " + e);
        }
    }

    public synchronized void disconnect() {
        if (client != null) {
            try {
                // Disconnects without quiescing and waits up to one second; the client is set to
                // null below even if this throws.
                client.disconnectForcibly(0, 1000);
                client.close();
            } catch (MqttException e) {
                WLog.d(TAG, "disconnect failed: " + e);
            }
            client = null;
        }
    }
}
