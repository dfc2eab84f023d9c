/*
 * Checks that the DimmerCmdHelper builders give JSON set commands carrying the thing id and the
 * given properties. Plain JUnit suffices because the builders only return strings.
 */
package com.elralio.smarthome.ui.device.dimmer;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class DimmerCmdHelperTest {

    @Test
    public void buildersGiveSetCommands() {
        // Both sides are parsed so key order and spacing in the built string do not matter.
        assertEquals(JSON.parseObject("{\"thingId\":\"d1\",\"identifier\":\"set\",\"args\":{\"ColorTemp\":40}}"),
                JSON.parseObject(DimmerCmdHelper.createSetColorTemperature("d1", 40)));
        assertEquals(JSON.parseObject("{\"thingId\":\"d1\",\"identifier\":\"set\",\"args\":{\"Brightness\":60}}"),
                JSON.parseObject(DimmerCmdHelper.createSetBrightness("d1", 60)));
        assertEquals(JSON.parseObject("{\"thingId\":\"d1\",\"identifier\":\"set\",\"args\":{\"ColorTemp\":30,\"Brightness\":70}}"),
                JSON.parseObject(DimmerCmdHelper.createSetDimmer("d1", 30, 70)));
    }
}
