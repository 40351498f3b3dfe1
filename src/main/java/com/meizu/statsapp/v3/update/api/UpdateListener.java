/*
 * Callback that receives its Updater together with each new UpdateState.
 */
package com.meizu.statsapp.v3.update.api;

/**
 * Told each step of an update run.
 */
public interface UpdateListener {
    void onStateChanged(Updater updater, UpdateState state);
}
