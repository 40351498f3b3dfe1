/*
 * Holds one tab code fixed at construction; the final field and its single getter keep it
 * unchanged.
 */
package com.renrono.acg.video.model;

/**
 * Posted on RxBus when a home tab is tapped again; carries the tab code its readers compare
 * (3 is the video tab).
 */
public class TabSelectedEvent {

    private final int tab;

    public TabSelectedEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
