/*
 * Templates for javascript: URLs; fill each %s with String.format before loading.
 */
package com.renrono.acg.video.util.web;

public class JsScripts {
    public static final String JS_FOCUS = "javascript:focus('%s', '%s', '%s')";
    public static final String JS_USER_INFO = "javascript:userInfo('%s', '%s', '%s')";
    public static final String JS_BACK = "javascript:back()";
}
