/*
 * Returns the first-level comment just stored inside datas.commentOne, typed as the same
 * CommentOnesArrBean used by the comment page, so it can be added directly to that page's list
 * without conversion; datas or commentOne is null when absent.
 */
package com.zenreren.wukong.net.response;

import com.zenreren.wukong.net.response.ArticalCommentOneResponse.DatasBean.CommentOnesArrBean;

/**
 * addZqCommentOne: the stored first-level comment.
 */
public class CommentListOneResponse {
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
        private CommentOnesArrBean commentOne;

        public CommentOnesArrBean getCommentOne() {
            return commentOne;
        }

        public void setCommentOne(CommentOnesArrBean commentOne) {
            this.commentOne = commentOne;
        }
    }
}
