package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the ColorOS push SDK's SptDataMessage (not served here): the message content.
 */
public class SptDataMessage implements Serializable {

    /**
     * No setter here, unlike the SDK's class.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
