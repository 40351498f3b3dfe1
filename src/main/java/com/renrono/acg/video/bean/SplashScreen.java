package com.renrono.acg.video.bean;

/**
 * Splash screen list returned by splashScreen/list.do.
 */
public class SplashScreen {
}
