/*
 * Holds the paging and filter values of an article list request. All seven are Strings and any not
 * set stay null.
 */
package com.zenreren.wukong.net.request;

/**
 * ART_LIST: one page of a channel's articles.
 */
public class ArtListRequestEntity {
    /**
     * Page and pagesize are text, so page 2 of 20 rows is set as "2" and "20".
     */
    private String page;
    private String pagesize;
    private String orderby;
    /**
     * before_hour, start_id and art_type keep snake_case names, which also shape their accessors,
     * such as getBefore_hour.
     */
    private String before_hour;
    private String start_id;
    private String art_type;
    private String openid;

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

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
