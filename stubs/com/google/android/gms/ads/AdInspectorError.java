// Stand-in for the Google Mobile Ads ad-inspector error (not served here).
package com.google.android.gms.ads;

public class AdInspectorError {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private final int code;
    private final String message;
    private final String domain;

    public AdInspectorError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    /**
     * Plain text here; the Google Mobile Ads AdError prints JSON.
     */
    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
