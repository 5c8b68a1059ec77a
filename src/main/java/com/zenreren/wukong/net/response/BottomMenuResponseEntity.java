/*
 * Maps the start-up configuration into a tree of small beans under datas: a list of menu links, a
 * bottom link, two floating entries, guide flags, version details and a popup. Every nested bean
 * is null when its key is missing, so each getter's result needs a null check before its fields
 * are read. All values are text except the guide flags, which are nullable Integers.
 */
package com.zenreren.wukong.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * APP_INIT: the main screen's menu urls, bottom link, sign float, right float, guide flags, version and popup.
 */
public class BottomMenuResponseEntity {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Each MenuBean holds only a url; the list may be null, and the entries carry no index of
         * their own.
         */
        private List<MenuBean> menu;
        private BottomBean bottom;
        /**
         * float is a Java keyword and cannot name a field, so Gson's SerializedName maps the
         * response key float onto floatX; without the annotation Gson would look for a key named
         * floatX instead.
         */
        @SerializedName("float")
        private FloatXBean floatX;
        private RbFloatBean rbFloat;
        private GuideBean guide;
        private VersionBean version;
        private PopupBean popup;

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }

        public BottomBean getBottom() {
            return bottom;
        }

        public void setBottom(BottomBean bottom) {
            this.bottom = bottom;
        }

        public FloatXBean getFloatX() {
            return floatX;
        }

        public void setFloatX(FloatXBean floatX) {
            this.floatX = floatX;
        }

        public RbFloatBean getRbFloat() {
            return rbFloat;
        }

        public void setRbFloat(RbFloatBean rbFloat) {
            this.rbFloat = rbFloat;
        }

        public GuideBean getGuide() {
            return guide;
        }

        public void setGuide(GuideBean guide) {
            this.guide = guide;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public PopupBean getPopup() {
            return popup;
        }

        public void setPopup(PopupBean popup) {
            this.popup = popup;
        }

        public static class MenuBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class BottomBean {
            /**
             * BottomBean, FloatXBean, RbFloatBean and PopupBean all name their target linkUrl, and
             * FloatXBean and RbFloatBean share display, but they are separate classes with no
             * common type, so code cannot handle them through one type.
             */
            private String linkUrl;

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }

        public static class FloatXBean {
            /**
             * display is a String, so showing or hiding the float comes down to comparing text;
             * the same holds for RbFloatBean.
             */
            private String display;
            private String linkUrl;

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }

        public static class RbFloatBean {
            private String display;
            private String linkUrl;
            private String picUrl;

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Integers rather than ints, so a flag missing from the response is null; unboxing it into
         * an int, for example in a comparison with ==, throws a NullPointerException.
         */
        public static class GuideBean {
            private Integer xrhb;
            private Integer fxst;
            private Integer fxwz;

            public Integer getXrhb() {
                return xrhb;
            }

            public void setXrhb(Integer xrhb) {
                this.xrhb = xrhb;
            }

            public Integer getFxst() {
                return fxst;
            }

            public void setFxst(Integer fxst) {
                this.fxst = fxst;
            }

            public Integer getFxwz() {
                return fxwz;
            }

            public void setFxwz(Integer fxwz) {
                this.fxwz = fxwz;
            }
        }

        public static class VersionBean {
            private String version;
            private String message;
            /**
             * newapkpath is stored as given, with no check that it is a usable link or path.
             */
            private String newapkpath;
            /**
             * force is text, so deciding on a forced update compares strings; version is text too,
             * so ordering two versions needs parsing first.
             */
            private String force;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getNewapkpath() {
                return newapkpath;
            }

            public void setNewapkpath(String newapkpath) {
                this.newapkpath = newapkpath;
            }

            public String getForce() {
                return force;
            }

            public void setForce(String force) {
                this.force = force;
            }
        }

        /**
         * Holds a picture and a link; either may be null on its own, so check each before use.
         */
        public static class PopupBean {
            private String linkUrl;
            private String picUrl;

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    }
}
