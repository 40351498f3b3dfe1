package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi MiPush SDK's MiPushMessage (not served here): a message's title,
 * description, notification id and content (the app puts a URL there).
 */
public class MiPushMessage implements Serializable {

    private String title;
    private String description;
    private String content;
    private int notifyId;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
