/*
 * Lazily creates one Schedule per Type and shares it process-wide. MAIN uses the main looper, and
 * each other type gets its own started daemon HandlerThread. getSchedule is synchronized and
 * stores each result in the map. The typed getters add a static field cache on top, so repeated
 * calls return the same instance.
 */
package com.meizu.push.common.async;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Schedules {

    private static Schedule mainSchedule;

    private static Schedule ioSchedule;
    private static Schedule eventSchedule;
    private static Schedule computationSchedule;

    private static Map<Schedule.Type, Schedule> schedules = new HashMap<Schedule.Type, Schedule>();

    /**
     * The thread is started before returning because callers call getLooper on it at once, and a
     * looper exists only after start. The daemon flag keeps it from holding the JVM open.
     */
    static HandlerThread newHandlerThread(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.setDaemon(true);
        handlerThread.start();
        return handlerThread;
    }

    public static Schedule getMainSchedule() {
        if (mainSchedule == null) {
            mainSchedule = getSchedule(Schedule.Type.MAIN);
        }

        return mainSchedule;
    }

    /**
     * The map is checked first, so each type builds its Schedule at most once. For example, two
     * calls with IO return the same Schedule, backed by a single thread named io.
     */
    public static synchronized Schedule getSchedule(Schedule.Type type) {
        Schedule schedule = schedules.get(type);
        if (schedule == null) {
            switch (type) {
                case MAIN:
                    schedule = new Schedule(Looper.getMainLooper());
                    break;
                case IO:
                    schedule = new Schedule(newHandlerThread("io").getLooper());
                    break;
                case EVENT:
                    schedule = new Schedule(newHandlerThread("event").getLooper());
                    break;
                case COMPUTATION:
                    schedule = new Schedule(newHandlerThread("computation").getLooper());
                    break;
            }

            // The switch covers all four enum values, so a non-null schedule is stored and
            // returned on the first call for any type.
            schedules.put(type, schedule);
        }

        return schedule;
    }

    public static Schedule getIoSchedule() {
        if (ioSchedule == null) {
            ioSchedule = getSchedule(Schedule.Type.IO);
        }

        return ioSchedule;
    }

    public static Schedule getEventSchedule() {
        if (eventSchedule == null) {
            eventSchedule = getSchedule(Schedule.Type.EVENT);
        }

        return eventSchedule;
    }

    public static Schedule getComputationSchedule() {
        if (computationSchedule == null) {
            computationSchedule = getSchedule(Schedule.Type.COMPUTATION);
        }

        return computationSchedule;
    }

}
