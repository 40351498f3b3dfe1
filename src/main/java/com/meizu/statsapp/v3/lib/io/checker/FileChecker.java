/*
 * Lets a loader accept or reject a finished file, given only its path.
 */
package com.meizu.statsapp.v3.lib.io.checker;

/**
 * Says whether a downloaded file is the one asked for.
 */
public interface FileChecker {
    boolean checkFile(String path);
}
