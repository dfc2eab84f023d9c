/*
 * One entry of BannerListBean.advs, holding only an image URL.
 */
package com.elralio.smarthome.support.api.bean;

public class BannerDataBean {
    public String imageUrl;
}
