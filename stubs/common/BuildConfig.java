// Part of the myTarget stand-in (the SDK is not served here): the SDK's version.
package common;

public final class BuildConfig {
    public static final String VERSION_NAME = "stand-in";

    private BuildConfig() {
    }
}
