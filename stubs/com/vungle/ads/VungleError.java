// Stand-in for the Vungle SDK's base error (not served here): a code, a reason and a message.
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk;

public class VungleError extends Exception {
    private final int code;
    private final Sdk.SDKError.Reason reason;
    private final String errorMessage;

    public VungleError(int code, Sdk.SDKError.Reason reason, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.reason = reason;
        this.errorMessage = errorMessage;
    }

    public int getCode() { return code; }

    public Sdk.SDKError.Reason getReason() { return reason; }

    public String getErrorMessage() { return errorMessage; }
}
