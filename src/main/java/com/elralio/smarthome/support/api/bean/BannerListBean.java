/*
 * The banner data that getBannerData passes on: a list of entries.
 */
package com.elralio.smarthome.support.api.bean;

import java.util.List;

public class BannerListBean {
    public List<BannerDataBean> advs;
}
