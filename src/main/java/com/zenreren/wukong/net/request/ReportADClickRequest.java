/*
 * Holds the four values of an ad click report: creative type, interaction type, image mode and
 * click url, all Strings.
 */
package com.zenreren.wukong.net.request;

/**
 * The ad click report sent to AppUrl.APP_REPORT_AD_URL.
 */
public class ReportADClickRequest {
    private String creative_type;
    private String interaction_type;
    private String image_mode;
    private String click_url;

    /**
     * Leaves every field null for filling through setters.
     */
    public ReportADClickRequest() {
    }

    /**
     * Arguments go in declaration order. Since all four are Strings, the compiler cannot catch a
     * swapped pair, such as image_mode passed where interaction_type belongs.
     */
    public ReportADClickRequest(String creative_type, String interaction_type, String image_mode, String click_url) {
        this.creative_type = creative_type;
        this.interaction_type = interaction_type;
        this.image_mode = image_mode;
        this.click_url = click_url;
    }

    public String getCreative_type() {
        return creative_type;
    }

    public void setCreative_type(String creative_type) {
        this.creative_type = creative_type;
    }

    public String getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(String interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getImage_mode() {
        return image_mode;
    }

    public void setImage_mode(String image_mode) {
        this.image_mode = image_mode;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
