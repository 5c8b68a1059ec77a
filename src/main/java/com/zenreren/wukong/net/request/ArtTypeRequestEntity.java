/*
 * Holds only the user's openid for a channel list request; the empty constructor leaves it null
 * for a later setter.
 */
package com.zenreren.wukong.net.request;

/**
 * ART_TYPE / VIDEO_TYPE: the channel list.
 */
public class ArtTypeRequestEntity {
    private String openid;

    public ArtTypeRequestEntity() {
    }

    public ArtTypeRequestEntity(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
