/*
 * Declares a class with an empty body: it has no fields or methods of its own.
 */
package com.elralio.smarthome.ui.device.lock.data;

public class WLLockData {
}
