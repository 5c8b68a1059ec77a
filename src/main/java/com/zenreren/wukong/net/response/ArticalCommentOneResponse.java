/*
 * Wraps one page of first-level comments as ret, return_msg and a datas object whose single field
 * is the comment list. Each list entry is a CommentOnesArrBean, which the add-comment response
 * reuses, so a newly stored comment has the same type as a listed one and can go straight into the
 * same list.
 */
package com.zenreren.wukong.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * zqCommentOneAll: a page of first-level comments, newest first.
 */
public class ArticalCommentOneResponse {
    private String ret;
    private String return_msg;
    private DatasBean datas;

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

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Null when the response has no list; check it, and its size, before indexing.
         */
        private List<CommentOnesArrBean> commentOnesArr;

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        public void setCommentOnesArr(List<CommentOnesArrBean> commentOnesArr) {
            this.commentOnesArr = commentOnesArr;
        }

        /**
         * Unlike the reply bean it implements Serializable, so an entry can be written through
         * Java serialization; every field is a primitive or a String, and both of those serialize
         * as well.
         */
        public static class CommentOnesArrBean implements Serializable {
            /**
             * cid, allup, allcomment and isCommentUp are primitive ints and intime a long, so any
             * of them left out of the response reads as 0 rather than null.
             */
            private int cid;
            private String uname;
            private String upic;
            private String content;
            private long intime;
            private int allup;
            private int allcomment;
            /**
             * An int flag rather than a boolean, so test it against a number, not against true or
             * false.
             */
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getAllup() {
                return allup;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
