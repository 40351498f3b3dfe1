package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

/**
 * Stand-in for the Meizu push SDK's MzPushMessage (not served here): the message's
 * self-defined content (the app puts a URL there).
 */
public class MzPushMessage implements Serializable {

    /**
     * No setter here, unlike the SDK's class.
     */
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
