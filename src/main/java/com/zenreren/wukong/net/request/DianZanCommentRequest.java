/*
 * Holds one comment-like request: article, user, the liked comment's id and its level, all Strings
 * that stay null until set.
 */
package com.zenreren.wukong.net.request;

/**
 * zqCommentPraise: a like of a first-level (commentlevel "1") or second-level ("2") comment.
 */
public class DianZanCommentRequest {
    private String articleid;
    private String openid;
    private String commentid;
    /**
     * The level is text, "1" or "2", not a number, so a second-level comment is set with
     * setCommentlevel("2").
     */
    private String commentlevel;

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

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getCommentlevel() {
        return commentlevel;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }
}
