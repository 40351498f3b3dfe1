/*
 * Carries one avatar string, read through getAvatar and stored exactly as the constructor received
 * it.
 */
package com.renrono.acg.video.model;

/**
 * Avatar is fixed at construction; there is no setter.
 */
public class AvatarHolder {

    private String avatar;

    public AvatarHolder(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
