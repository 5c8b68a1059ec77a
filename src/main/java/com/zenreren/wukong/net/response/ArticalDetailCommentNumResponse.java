/*
 * Returns per-article detail figures inside datas, next to a text ret status.
 */
package com.zenreren.wukong.net.response;

/**
 * INF_ART_COMMENTS: comment count (coments), collected state (collection "1") and share title.
 */
public class ArticalDetailCommentNumResponse {
    private String ret;
    /**
     * datas is null when the response omits it, so check it before reading any figure.
     */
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
        private String sharetitle;
        /**
         * Spelled coments to match the response key, so keep that spelling; it is text and needs
         * parsing before use as a count.
         */
        private String coments;
        /**
         * Also text: the collected check compares against the string "1", not a number or a
         * boolean.
         */
        private String collection;

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getComents() {
            return coments;
        }

        public void setComents(String coments) {
            this.coments = coments;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }
    }
}
