package com.elralio.smarthome.support.mqtt;

import com.elralio.smarthome.support.mqtt.parser.MessageParser;

/**
 * A topic to subscribe to, and the parser its messages go to.
 */
public class Topic {
    public final String topic;
    public final MessageParser parser;

    public Topic(String topic, MessageParser parser) {
        this.topic = topic;
        this.parser = parser;
    }
}
