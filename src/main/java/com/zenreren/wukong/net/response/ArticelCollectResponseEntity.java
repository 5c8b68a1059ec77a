/*
 * Carries just a status and a message, both Strings; the outcome is told apart by comparing
 * return_msg text, and either field is null when absent.
 */
package com.zenreren.wukong.net.response;

/**
 * zqArticleStore (return_msg 收藏成功 / 取消收藏) and zqCommentPraise (return_msg "" for a counted like).
 */
public class ArticelCollectResponseEntity {
    private String ret;
    private String return_msg;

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
}
