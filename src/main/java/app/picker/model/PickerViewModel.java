package app.picker.model;

/**
 * Whether the last pick handed back to the app succeeded: the next return to the app then skips
 * its app-open ad and may offer the rate prompt instead.
 */
public class PickerViewModel {
    public static boolean succeeded = false;
}
