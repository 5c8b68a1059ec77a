package com.zenreren.wukong.ad;

import java.io.Serializable;

/**
 * Share payload. Each field's key is given by its annotation, and the key differs from the field
 * name only for shareTarget.
 */
public class ShareInfo implements Serializable {

    /**
     * The key "sharewechat" maps to shareTarget, so renaming the field does not change the key.
     */
    @com.a.a.a.c_2("sharewechat")
    private String shareTarget;

    @com.a.a.a.c_2("articlevideo")
    private String articlevideo;

    /**
     * The text fields start as "", but shareTarget and articlevideo start null. A setter can still
     * store null in any of them.
     */
    @com.a.a.a.c_2("title")
    private String title = "";
    @com.a.a.a.c_2("image")
    private String image = "";
    @com.a.a.a.c_2("text")
    private String text = "";
    @com.a.a.a.c_2("url")
    private String url = "";
    @com.a.a.a.c_2("wxurl")
    private String wxurl = "";

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public String getArticleVideo() {
        return articlevideo;
    }

    public void setArticleVideo(String articlevideo) {
        this.articlevideo = articlevideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }
}
