package com.renrono.acg.video.model;

/**
 * Posted on RxBus once the start-up permission request is answered and the app goes on.
 */
public class PermissionsHandledEvent {
}
