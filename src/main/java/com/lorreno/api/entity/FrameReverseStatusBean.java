/*
 * Holds a single public string field, direction, with no other logic.
 */
package com.lorreno.api.entity;

public class FrameReverseStatusBean {
    public String direction;
}
