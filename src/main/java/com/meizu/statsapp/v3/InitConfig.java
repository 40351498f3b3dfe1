/*
 * Holds the SDK's start-up options and renders them as a small JSON object, for example
 * {"syncInit":true}.
 */
package com.meizu.statsapp.v3;

/**
 * Start-up options of the stats SDK. The plugin receives them as the text of toString.
 */
public class InitConfig {
    /**
     * Load the plugin on the calling thread during init, instead of on the main-thread executor.
     */
    public boolean syncInit;

    @Override
    public String toString() {
        return "{\"syncInit\":" + syncInit + "}";
    }
}
