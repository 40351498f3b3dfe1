/*
 * Values passed to UpdateListener.onStateChanged during an update run.
 */
package com.meizu.statsapp.v3.update.api;

/**
 * The steps of an update run.
 */
public enum UpdateState {
    NONE,
    CHECKING,
    DOWNLOADING,
    COMPLETED,
    ERROR
}
