/*
 * One inbox message: text, title, sender, read flag, type, timestamp and an optional comment.
 */
package com.renrono.acg.video.bean;

public class MyMessage {

    public String content;
    public long createTime;
    public User from;
    public long messageId;
    public boolean read;
    public String title;
    public int type;
    public MessageComment comment;
}
