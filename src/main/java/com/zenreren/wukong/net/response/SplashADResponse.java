/*
 * Plain beans for the splash ad response: ret and datas at the top, with datas carrying the ad's
 * group, SDK type, ids, open type and an optional picture in src. Only the inner beans are
 * Serializable, so a DatasBean with its SrcBean can go into an Intent or Bundle while the outer
 * response cannot.
 */
package com.zenreren.wukong.net.response;

import java.io.Serializable;

/**
 * SCREEN_AD: the splash ad. ad_group "0" is a third-party ad (sdk_type "1" GDT, "2" Baidu), "2" the app's own picture (src).
 */
public class SplashADResponse {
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

    /**
     * Every field type here must stay Serializable (String and SrcBean are), or serializing the
     * bean throws NotSerializableException.
     */
    public static class DatasBean implements Serializable {
        private String ad_group;
        private String sdk_type;
        private String ad_appid;
        private String ad_codeid;
        private String open_type;
        private SrcBean src;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * keeps new DatasBean() available.
         */
        public DatasBean() {
        }

        /**
         * The own-picture ad that IntentNavigator.openSplash hands to SplashADActivity.
         */
        public DatasBean(String openType, SrcBean src) {
            // Only open_type and src are set here; ad_group, sdk_type, ad_appid and ad_codeid stay
            // null.
            this.open_type = openType;
            this.src = src;
        }

        public String getAd_group() {
            return ad_group;
        }

        public void setAd_group(String ad_group) {
            this.ad_group = ad_group;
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

        public String getOpen_type() {
            return open_type;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        /**
         * open_type under the name SplashADActivity reads.
         */
        public String getOpenType() {
            // Reads the same field as getOpen_type, so both getters always agree.
            return open_type;
        }

        public String getPicUrl() {
            // A bean without src gives null here instead of a NullPointerException; getPicLink
            // below follows the same rule.
            return src == null ? null : src.getPicUrl();
        }

        public String getPicLink() {
            return src == null ? null : src.getPicLink();
        }

        public SrcBean getSrc() {
            return src;
        }

        public void setSrc(SrcBean src) {
            this.src = src;
        }

        public static class SrcBean implements Serializable {
            private String picUrl;
            private String picLink;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPicLink() {
                return picLink;
            }

            public void setPicLink(String picLink) {
                this.picLink = picLink;
            }
        }
    }
}
