// Stand-in for the Vungle SDK's error protocol names (not served here): the error reasons only.
package com.vungle.ads.internal.protos;

public final class Sdk {
    private Sdk() {
    }

    public static final class SDKError {
        private SDKError() {
        }

        public enum Reason {
            UNKNOWN_ERROR
        }
    }
}
