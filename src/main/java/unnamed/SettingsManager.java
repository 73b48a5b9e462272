package unnamed;

import app.config.SettingsStore;

/**
 * The name the status saver and video sites screens use for the app's kept state.
 */
public class SettingsManager extends SettingsStore {
    private SettingsManager(android.content.Context context) {
        super(context);
    }
}
