package core;

/**
 * A callback that hands back a value of type T; the callback types of the app extend it.
 */
public interface Callback<T> {
}
