/*
 * Holds one share package string, null until setSharepackage runs; nothing here encodes or decodes
 * it.
 */
package com.zenreren.wukong.net.request;

/**
 * Share step two: the installed share package, still Base64-encoded as step one gave it.
 */
public class ShareInfoRequest {
    private String sharepackage;

    public String getSharepackage() {
        return sharepackage;
    }

    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
