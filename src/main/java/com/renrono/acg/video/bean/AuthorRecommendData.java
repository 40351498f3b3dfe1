package com.renrono.acg.video.bean;

/**
 * Album list of recommended authors returned by content/albumList.
 */
public class AuthorRecommendData {
}
