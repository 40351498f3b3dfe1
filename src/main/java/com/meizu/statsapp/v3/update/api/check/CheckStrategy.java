/*
 * Splits the work in two: check does the asking, and getResult only reads what was found.
 */
package com.meizu.statsapp.v3.update.api.check;

/**
 * One way of asking whether an update exists; check() runs it, getResult() gives its outcome or
 * null.
 */
public interface CheckStrategy {
    void check();

    CheckResult getResult();
}
