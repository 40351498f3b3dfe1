/*
 * Message payload linking a comment's text and id to its content and author.
 */
package com.renrono.acg.video.bean;

public class MessageComment {

    public String comment;
    public long commentId;
    public CommentContent content;
    public User commentUser;
}
