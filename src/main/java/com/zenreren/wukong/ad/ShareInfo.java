/*
 * Holds the content of one share action as Gson maps it from JSON. Each field is bound to a JSON
 * key through @SerializedName, so a Java name can differ from its key, as shareTarget does with
 * sharewechat.
 */
package com.zenreren.wukong.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    /**
     * shareTarget and articlevideo have no initialiser, so they stay null when their key is absent
     * from the JSON.
     */
    @SerializedName("sharewechat")
    private String shareTarget;

    @SerializedName("articlevideo")
    private String articlevideo;

    /**
     * The remaining fields default to an empty string. Gson uses the implicit no-arg constructor,
     * so a missing key keeps that default. An explicit JSON null still overwrites the field with
     * null.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("wxurl")
    private String wxurl = "";

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    /**
     * The accessors say ArticleVideo while the field and key say articlevideo. Gson reads fields
     * directly, so renaming these accessors does not change the mapping.
     */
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
