/*
 * Pairs an article id with a user's openid. The constructor order here is articleid then openid,
 * the reverse of ArticelCollectRequest, so swapping them passes each value in the other's place.
 */
package com.zenreren.wukong.net.request;

/**
 * INF_ART_COMMENTS: an article's comment count, collected state and share title.
 */
public class ArticleCommentNumRequest {
    private String articleid;
    private String openid;

    public ArticleCommentNumRequest() {
    }

    public ArticleCommentNumRequest(String articleid, String openid) {
        this.articleid = articleid;
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
