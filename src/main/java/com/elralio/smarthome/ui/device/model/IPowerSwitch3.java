/*
 * Declares an empty interface; implementers have no methods to provide.
 */
package com.elralio.smarthome.ui.device.model;

public interface IPowerSwitch3 {
}
