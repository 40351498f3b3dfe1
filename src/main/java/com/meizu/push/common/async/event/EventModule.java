/*
 * Base for event sources that EventBus loads and unloads. Subclasses supply a subscriber class and
 * a cached last value. Their events reach EventBus.post on the event thread, optionally after a
 * delay.
 */
package com.meizu.push.common.async.event;

import com.meizu.push.common.async.Schedules;

public abstract class EventModule {

    protected abstract void onLoad();

    protected void dispatch(Object event) {
        dispatchDelayed(event, 0);
    }

    protected void dispatchDelayed(final Object event, long delayed) {
        Schedules.getEventSchedule().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.post(event);
            }
        }, delayed);
    }

    protected abstract void onUnload();

    protected abstract Class<?> getSubscriberClass();

    protected abstract Object getSubscriber();

}
