/*
 * Routes events, by their exact runtime class, to subscriber methods found through reflection.
 * register, unregister, registerModule and unregisterModule each post their work to the event
 * schedule, so the static module list and subscriber map change only on that thread. post is
 * package-private and is reached from EventModule's dispatch runnable, which also runs on that
 * thread. Each subscriber runs on the schedule named by its Subscribe annotation: inline when
 * already on that thread, otherwise posted. A newly added subscriber also receives the cached last
 * value of a matching loaded module, so it sees the current state at once.
 */
package com.meizu.push.common.async.event;

import com.meizu.push.common.async.Schedule;
import com.meizu.push.common.async.Schedules;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.common.log.Logger3;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static List<EventModule>                modules     = new ArrayList<EventModule>();
    /**
     * Keyed by the first parameter type of each annotated method. post looks up the event's exact
     * class, so a method declared with a supertype or interface parameter is not reached by
     * subclass events.
     */
    private static Map<Class<?>, List<Subscriber>>  subscribers = new HashMap<Class<?>, List<Subscriber>>();

    public static void registerModule(final EventModule module) {
        Schedules.getEventSchedule().post(new Runnable() {

            @Override
            public void run() {
                // contains uses equals, so registering the same module twice is ignored and onLoad
                // runs once, on the event thread.
                if (!modules.contains(module)) {
                    modules.add(module);

                    module.onLoad();
                }
            }
        });
    }

    public static void register(final Object subscriber) {
        Schedules.getEventSchedule().post(new Runnable() {

            @Override
            public void run() {
                // Only methods declared on the subscriber's own class are scanned, not inherited
                // ones, and only the first parameter type is used as the key.
                for (Method method : subscriber.getClass().getDeclaredMethods()) {
                    Subscribe annotation = method.getAnnotation(Subscribe.class);

                    if (annotation != null) {
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length > 0) {
                            // Makes private handler methods invokable later from invokeSubscriber.
                            method.setAccessible(true);

                            List<Subscriber> subList = subscribers.get(params[0]);
                            if (subList == null) {
                                subList = new ArrayList<Subscriber>();
                                subscribers.put(params[0], subList);
                            }

                            // The duplicate check is per target object, not per method. If one
                            // object has two annotated methods for the same event class, only the
                            // first one found is added.
                            boolean contained = false;

                            for (Subscriber sub : subList) {
                                if (sub.target == subscriber) {
                                    contained = true;
                                    break;
                                }
                            }

                            if (!contained) {
                                Subscriber sub =
                                        new Subscriber(subscriber, method, resolveSchedule(annotation));
                                subList.add(sub);

                                // The first module whose subscriber class equals this parameter
                                // type supplies its cached event to just this new subscriber. A
                                // null cache means that module has produced nothing yet, so
                                // nothing is delivered.
                                for (EventModule module : modules) {
                                    if (module.getSubscriberClass() == params[0]) {
                                        Object cache = module.getSubscriber();
                                        if (cache != null) {
                                            invokeSubscriber(sub, cache);
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps the annotation value to a shared schedule. EVENT, and any value not listed, falls to
     * the event schedule.
     */
    private static Schedule resolveSchedule(Subscribe annotation) {
        Schedule schedule;

        switch (annotation.value()) {
            case MAIN:
                schedule = Schedules.getMainSchedule();
                break;
            case IO:
                schedule = Schedules.getIoSchedule();
                break;
            case COMPUTATION:
                schedule = Schedules.getComputationSchedule();
                break;
            default:
                schedule = Schedules.getEventSchedule();
        }

        return schedule;
    }

    public static void unregisterModule(final EventModule module) {
        Schedules.getEventSchedule().post(new Runnable() {

            @Override
            public void run() {
                // Mirrors registerModule: onUnload runs only for a module currently in the list,
                // on the event thread.
                if (modules.contains(module)) {
                    modules.remove(module);

                    module.onUnload();
                }
            }
        });
    }

    private static void invokeSubscriber(final Subscriber subscriber, final Object event) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    subscriber.method.invoke(subscriber.target, event);
                } catch (Exception e) {
                    // Exceptions from reflection or from the handler itself are logged and
                    // swallowed, so one failing subscriber does not stop delivery to the rest of
                    // the list.
                    Logger3.debug("EventCore", "", e);
                }
            }
        };

        // Comparing thread ids avoids a hop. For example, an EVENT-scheduled subscriber reached
        // from post, which already runs on the event thread, executes synchronously in list order.
        if (Thread.currentThread().getId() == subscriber.schedule.getThreadId()) {
            runnable.run();
        } else {
            subscriber.schedule.post(runnable);
        }
    }

    public static void unregister(final Object subscriber) {
        Schedules.getEventSchedule().post(new Runnable() {

            @Override
            public void run() {
                for (Method method : subscriber.getClass().getDeclaredMethods()) {
                    Subscribe annotation = method.getAnnotation(Subscribe.class);

                    if (annotation != null) {
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length > 0) {
                            List<Subscriber> subList = subscribers.get(params[0]);
                            if (subList != null) {
                                // Removes at most one entry per event class for each scanned
                                // method. Breaking right after the remove keeps iteration from
                                // continuing over the modified list.
                                for (Subscriber sub : subList) {
                                    if (sub.target == subscriber) {
                                        subList.remove(sub);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * If there is no list for the event's exact class, the event is dropped. Subscribers are
     * called in registration order.
     */
    static void post(Object event) {
        Logger3.info("EventCore", "dispatch " + event);

        List<Subscriber> subList = subscribers.get(event.getClass());
        if (subList != null) {
            for (Subscriber sub : subList) {
                invokeSubscriber(sub, event);
            }
        }
    }
}
