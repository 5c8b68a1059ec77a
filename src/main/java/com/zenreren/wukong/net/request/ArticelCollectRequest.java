/*
 * Pairs a user's openid with an article id for a collect request. The two-argument constructor
 * takes openid first, then articleid, and the empty one leaves both null.
 */
package com.zenreren.wukong.net.request;

/**
 * zqArticleStore: collects the article, or drops it when already collected.
 */
public class ArticelCollectRequest {
    private String openid;
    private String articleid;

    public ArticelCollectRequest() {
    }

    public ArticelCollectRequest(String openid, String articleid) {
        this.openid = openid;
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }
}
