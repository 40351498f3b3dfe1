/*
 * Carries one event type that is fixed when the event is built; LOGIN is the only type defined.
 */
package com.renrono.acg.video.event;

/**
 * A change of the signed-in account.
 */
public class AccountEvent {
    public enum EventType {
        LOGIN
    }

    public final EventType type;

    public AccountEvent(EventType type) {
        this.type = type;
    }
}
