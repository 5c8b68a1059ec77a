/*
 * Holds one decoded list page: a status pair (ret, return_msg), the feed entries in datas and the
 * ad slot descriptions in ads. The two lists are held side by side, and nothing in this class ties
 * an ads entry to a datas entry. Every value is kept as given, mostly as text, and the getters
 * hand back the held objects and lists themselves rather than copies.
 */
package com.zenreren.wukong.net.response;

import java.util.List;

/**
 * ART_LIST / VIDEO_LIST: a page of articles (datas) and the feed ads to place in it (ads).
 */
public class ArtListResponse {
    /**
     * ret is a String, so a status test compares text rather than numbers; ret and return_msg are
     * both null when the response leaves them out.
     */
    private String ret;
    private String return_msg;
    /**
     * Either list is null when its key is missing; getDatas and getAds return the very list held
     * here, so changes a caller makes to it change this response too.
     */
    private List<DatasBean> datas;
    private List<AdsBean> ads;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * One feed entry. The same bean carries article fields (art_*, read_*, allow_comment) and
     * ad-style fields (ad through download_url), so any single entry may have only some of them
     * set and the rest null.
     */
    public static class DatasBean {
        private String art_id;
        private String art_title;
        private String art_url;
        /**
         * art_typeid and art_typename share their names and String type with the channel entries
         * of ArtTypeResponse, so the two can be compared directly as text.
         */
        private String art_typeid;
        private String art_typename;
        private String art_classify;
        private String art_picmode;
        /**
         * art_pic may be null or empty; check its size before reading any index.
         */
        private List<String> art_pic;
        private String req_id;
        private String allow_comment;
        /**
         * The read_* values are all text; read_cnt must be parsed before any arithmetic or
         * comparison by size.
         */
        private String read_cnt;
        private String read_desc;
        private String read_bold;
        private String read_hot;
        /**
         * The only boolean here: a primitive that reads false until set, and whose accessors are
         * isReadOver and setReadOver rather than the get/set form the other fields use.
         */
        private boolean isReadOver;
        private String vistts;
        /**
         * ad and the fields after it are plain Strings like the rest; nothing in the bean checks
         * that click_url, target_url or download_url are well-formed links.
         */
        private String ad;
        private String interaction_type;
        private String creative_type;
        private String image_mode;
        private String click_url;
        private String target_url;
        private String app_name;
        private String download_url;

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public void setArt_classify(String art_classify) {
            this.art_classify = art_classify;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(List<String> art_pic) {
            this.art_pic = art_pic;
        }

        public String getReq_id() {
            return req_id;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public String getAllow_comment() {
            return allow_comment;
        }

        public void setAllow_comment(String allow_comment) {
            this.allow_comment = allow_comment;
        }

        public String getRead_cnt() {
            return read_cnt;
        }

        public void setRead_cnt(String read_cnt) {
            this.read_cnt = read_cnt;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public void setRead_bold(String read_bold) {
            this.read_bold = read_bold;
        }

        public String getRead_hot() {
            return read_hot;
        }

        public void setRead_hot(String read_hot) {
            this.read_hot = read_hot;
        }

        public boolean isReadOver() {
            return isReadOver;
        }

        public void setReadOver(boolean isReadOver) {
            this.isReadOver = isReadOver;
        }

        public String getVistts() {
            return vistts;
        }

        public void setVistts(String vistts) {
            this.vistts = vistts;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getInteraction_type() {
            return interaction_type;
        }

        public void setInteraction_type(String interaction_type) {
            this.interaction_type = interaction_type;
        }

        public String getCreative_type() {
            return creative_type;
        }

        public void setCreative_type(String creative_type) {
            this.creative_type = creative_type;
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

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }

    /**
     * One ad slot description. All five values are Strings, so ad_row has to be parsed before it
     * can be used as a number, and any of them may be null.
     */
    public static class AdsBean {
        private String ad_row;
        private String sdk_type;
        private String ad_appid;
        private String ad_codeid;
        private String image_model;

        public String getAd_row() {
            return ad_row;
        }

        public void setAd_row(String ad_row) {
            this.ad_row = ad_row;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }

        public String getAd_appid() {
            return ad_appid;
        }

        public void setAd_appid(String ad_appid) {
            this.ad_appid = ad_appid;
        }

        public String getAd_codeid() {
            return ad_codeid;
        }

        public void setAd_codeid(String ad_codeid) {
            this.ad_codeid = ad_codeid;
        }

        public String getImage_model() {
            return image_model;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }
    }
}
