/*
 * Plain holder filled by fastjson from getConfig's first info entry. Each JSONField name maps one
 * of the server's snake_case keys. The qiniu and tx fields serve the two clouds that
 * videoCloudType chooses between. A missing key leaves a field null, or 0 for the int.
 */
package com.evremex.gwq.phonelivexm.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** The app config (service API Home.getConfig); videoCloudType 1 = Qiniu, else Tencent Cloud. */
public class ConfigBean {
    @JSONField(name = "video_cloud_type") public int videoCloudType;
    @JSONField(name = "qiniu_host") public String qiniuHost;
    @JSONField(name = "qiniu_token") public String qiniuToken;
    @JSONField(name = "qiniu_domain") public String qiniuDomain;
    @JSONField(name = "tx_bucket") public String txBucket;
    @JSONField(name = "tx_host") public String txHost;
}
