/*
 * Holds one registered handler: the object to invoke on, its reflective Method, and the Schedule
 * whose thread runs it.
 */
package com.meizu.push.common.async.event;

import com.meizu.push.common.async.Schedule;

import java.lang.reflect.Method;

class Subscriber {

    public Object           target;
    public Method           method;
    public Schedule         schedule;

    public Subscriber(Object target, Method method, Schedule schedule) {
        this.target = target;
        this.method = method;
        this.schedule = schedule;
    }

}
