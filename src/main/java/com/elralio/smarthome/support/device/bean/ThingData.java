package com.elralio.smarthome.support.device.bean;

/**
 * A device's properties; metadata.reported is the JSON text of what the device last reported, null
 * until it reports.
 */
public class ThingData {
    public Properties properties = new Properties();

    public Properties getProperties() {
        return properties;
    }

    public static class Properties {
        public Metadata metadata = new Metadata();

        public Metadata getMetadata() {
            return metadata;
        }
    }

    public static class Metadata {
        public String reported;

        public String getReported() {
            return reported;
        }
    }
}
