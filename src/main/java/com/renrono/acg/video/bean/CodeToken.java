package com.renrono.acg.video.bean;

/**
 * Result of checking an SMS login code (login/checkMs.do).
 */
public class CodeToken {
}
