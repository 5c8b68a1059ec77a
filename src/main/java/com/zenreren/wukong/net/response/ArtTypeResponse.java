/*
 * Holds the list of channels, each an id and a name as text, plus the position of the channel to
 * show first.
 */
package com.zenreren.wukong.net.response;

import java.util.List;

/**
 * ART_TYPE / VIDEO_TYPE: the channels and the one selected first (displayindex).
 */
public class ArtTypeResponse {
    private String ret;
    /**
     * A primitive int, so a missing value reads as 0; before using it to pick from datas, check
     * that datas is not null and that the index is below its size.
     */
    private int displayindex;
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getDisplayindex() {
        return displayindex;
    }

    public void setDisplayindex(int displayindex) {
        this.displayindex = displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String art_typeid;
        private String art_typename;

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
    }
}
