package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the ColorOS push SDK's AppMessage (not served here): the message content.
 */
public class AppMessage implements Serializable {

    /**
     * No setter here, unlike the SDK's class.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
