package com.renrono.acg.video.bean;

/**
 * The content item a comment was written on.
 */
public class CommentContent {
}
