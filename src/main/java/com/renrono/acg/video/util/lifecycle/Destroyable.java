/*
 * A single-method interface for an object that releases its resources when destroy is called.
 */
package com.renrono.acg.video.util.lifecycle;

/**
 * Something a screen releases when it is destroyed (BaseActivity.addReleasable).
 */
public interface Destroyable {
    void destroy();
}
