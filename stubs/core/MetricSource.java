// Part of the myTarget stand-in (the SDK is not served here): where a load was started from.
package core;

public enum MetricSource {
    SDK
}
