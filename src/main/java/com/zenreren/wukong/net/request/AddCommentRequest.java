/*
 * Holds one new comment's article id, text, user openid and topid. All are Strings that stay null
 * until set, and there is no constructor taking them, so each is filled through its setter.
 */
package com.zenreren.wukong.net.request;

/**
 * addZqCommentOne / addZqCommentTwo: a comment, or a reply to the first-level comment topid.
 */
public class AddCommentRequest {
    private String articleid;
    private String content;
    private String openid;
    private String topid;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }
}
