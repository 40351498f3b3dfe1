/*
 * The private constructor and empty body mean no instance is ever made here.
 */
package com.renrono.acg.video.stats;

/**
 * The stats singletons' shared lock: ExposureTracker creates its instance while holding this
 * class's monitor.
 */
final class StatsManager {
    private StatsManager() {
    }
}
