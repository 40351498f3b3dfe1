/*
 * Immutable outcome made of a success flag and an error message, built only through the two
 * factory methods because the constructor is private.
 */
package com.meizu.statsapp.v3.update.download;

public class OperationResult {

    private final boolean success;
    private final String errorMessage;

    private OperationResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    protected static OperationResult success() {
        // A success carries a null message, so callers should check getSuccess before reading
        // getErrorMessage.
        return new OperationResult(true, null);
    }

    protected static OperationResult failure(String errorMessage) {
        return new OperationResult(false, errorMessage);
    }

    public boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


}
