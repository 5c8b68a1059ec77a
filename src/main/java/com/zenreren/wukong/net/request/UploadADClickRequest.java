/*
 * Holds one ad event report: the image model, ad position, action, SDK type and ad group. All are
 * Strings filled only through setters, so any left unset stays null.
 */
package com.zenreren.wukong.net.request;

/**
 * AD_TOTAL: one ad impression or click (pars of BaseRequestEntity).
 */
public class UploadADClickRequest {
    /**
     * The field is image_model, while ReportADClickRequest uses image_mode; both names are kept as
     * they stand.
     */
    private String image_model;
    private String ad_pos;
    private String ad_action;
    private String sdk_type;
    private String adgroup;

    public String getImage_model() {
        return image_model;
    }

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }
}
