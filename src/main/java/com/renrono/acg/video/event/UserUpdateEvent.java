package com.renrono.acg.video.event;

/**
 * The signed-in user's profile was saved anew.
 */
public class UserUpdateEvent {
}
