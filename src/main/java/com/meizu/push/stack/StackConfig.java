/*
 * Mutable public static settings for the push stack, mostly millisecond durations built by
 * multiplying SECOND_MS; StackManager reads reconnectDelay for its restart timer.
 */
package com.meizu.push.stack;

import java.util.Random;

public class StackConfig {
    public static String serverAddress = null;

    //init
    public static boolean autoReconnect = true;
    public static boolean autoRace = true;

    // time
    private static int SECOND_MS = 1000;

    public static long pingInterval = SECOND_MS * 180;
    public static int maxFailures = 3;
    public static long subscribeTimeout = SECOND_MS * 20 * 60;
    public static long idleTimeout = SECOND_MS * 15 * 60;
    public static long raceInterval = SECOND_MS * 10 * 60;
    public static long reconnectDelay = SECOND_MS * 2 * 60 * 60;
    public static long connectTimeout = SECOND_MS * 15 * 60;
    /**
     * 180,000 + 30,000 = 210,000 ms.
     */
    public static long heartbeatInterval =  SECOND_MS * 3 * 60 + 30 * SECOND_MS;
    public static long monitorInterval = 15 * 60 * SECOND_MS;
    /**
     * Drawn once at class load: 90 + nextInt(60) - 30 gives 60 to 119 minutes. For example, a draw
     * of 10 yields 70 minutes, which is 4,200,000 ms.
     */
    public static long randomRetryDelay = (90 + (new Random(System.currentTimeMillis()).nextInt(60)) - 30) * 60 * SECOND_MS;
    public static long redirectTimeout = 15 * 60 * SECOND_MS;
    /**
     * Copies that single draw at class load; later changes to randomRetryDelay do not carry over.
     */
    public static long retryBackoff = randomRetryDelay;

    public static long pingTimeout = SECOND_MS * 15 * 60;

    public static long minRetryDelay = 2 * SECOND_MS;
    public static long maxRetryDelay = 360 * 60 * SECOND_MS;
    public static long ackTimeout = 6 * SECOND_MS;
    public static long maxRetryInterval = 32 * SECOND_MS;
    public static int retryCount = SECOND_MS * 10;

    public static long minSequence = 3;

    /**
     * All products here are int arithmetic that fits below Integer.MAX_VALUE; the largest, weekMs,
     * is 604,800,000.
     */
    public static long weekMs = 86400 * 7 * SECOND_MS;
    public static long dayMs = 86400 * 2 * SECOND_MS;
    public static long hourMs = 60 * 60 * 6 * SECOND_MS;
    public static int networkTimeout = SECOND_MS * 4;
}
