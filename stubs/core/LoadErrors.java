// Part of the myTarget stand-in (the SDK is not served here): the errors an ad load can end with.
package core;

import model.ApiError;

public final class LoadErrors {
    public static final ApiError MULTIPLE_LOAD = error(1, "Multiple load is not supported");
    public static final ApiError EMPTY_RESPONSE = error(2, "Empty response");
    public static final ApiError NO_AD_DATA = error(3, "No ad data");

    private LoadErrors() {
    }

    private static ApiError error(final int code, final String message) {
        return new ApiError() {
            public int getCode() { return code; }
            public String getMessage() { return message; }
            public String toString() { return code + ": " + message; }
        };
    }
}
