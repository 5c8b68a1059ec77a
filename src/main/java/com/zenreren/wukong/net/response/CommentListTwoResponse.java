/*
 * Returns the reply just stored inside datas.commentTwo, typed as the CommentTwosArrBean used by
 * the reply page, so it can join that page's list unchanged; there is no return_msg here, only
 * ret, and datas may be null.
 */
package com.zenreren.wukong.net.response;

import com.zenreren.wukong.net.response.ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean;

/**
 * addZqCommentTwo: the stored reply.
 */
public class CommentListTwoResponse {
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
        private CommentTwosArrBean commentTwo;

        public CommentTwosArrBean getCommentTwo() {
            return commentTwo;
        }

        public void setCommentTwo(CommentTwosArrBean commentTwo) {
            this.commentTwo = commentTwo;
        }
    }
}
