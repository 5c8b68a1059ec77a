/*
 * Holds one page request for a comment list: user, article, page and page size as Strings, and the
 * parent comment as an int.
 */
package com.zenreren.wukong.net.request;

/**
 * zqCommentOneAll (topid -1) / zqCommentTwoAll (topid = the first-level comment's id): one page of comments.
 */
public class CommentListRequest {
    private String openid;
    private String articleid;
    private String page;
    private String pagesize;
    /**
     * Unlike the String fields, which start as null, topid starts at 0, so a first-level list
     * needs setTopid(-1) called explicitly.
     */
    private int topid;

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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
