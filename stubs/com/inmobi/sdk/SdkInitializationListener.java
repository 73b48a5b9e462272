// Stand-in for the InMobi SDK init listener (not served here); a null error means success.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
