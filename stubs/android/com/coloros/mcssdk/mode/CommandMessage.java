package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the ColorOS push SDK's CommandMessage (not served here): the command code
 * (12289 register, 12290 unregister), its content (the register id) and response code.
 */
public class CommandMessage implements Serializable {

    /**
     * Nothing here sets these fields, unlike the SDK, which fills them.
     */
    private int command;
    private String content;
    private int responseCode;

    public int getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
