/*
 * One comment shown to the user: its text, author, target user, content, optional reply and like
 * state.
 */
package com.renrono.acg.video.bean;

public class MyComment {

    public long commentId;
    public String comment;
    public User commentUser;
    public CommentContent content;
    public long createTime;
    public boolean like;
    public int likeCount;
    public int type;
    public Reply reply;
    public User toUser;

}
