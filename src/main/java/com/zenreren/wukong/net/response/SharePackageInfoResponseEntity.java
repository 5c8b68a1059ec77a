/*
 * A Gson bean for one response holding a single string, read from the JSON key umeng_share_id into
 * umengShareId.
 */
package com.zenreren.wukong.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Share step one: the share packages, a comma list of Base64 package names.
 */
public class SharePackageInfoResponseEntity {
    @SerializedName("umeng_share_id")
    private String umengShareId;

    public String getUmengShareId() {
        return umengShareId;
    }

    public void setUmengShareId(String umengShareId) {
        this.umengShareId = umengShareId;
    }
}
