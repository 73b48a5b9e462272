// Part of the myTarget stand-in (the SDK is not served here): the options an ad object is made with.
package config;

public class AdConfig {
    public final boolean mediaEnabled;

    public AdConfig(boolean mediaEnabled) {
        this.mediaEnabled = mediaEnabled;
    }
}
