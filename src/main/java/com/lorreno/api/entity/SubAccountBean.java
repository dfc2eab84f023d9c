/*
 * Holds a single public string field, openid, with no other logic.
 */
package com.lorreno.api.entity;

public class SubAccountBean {
    public String openid;
}
