package free.video.downloader.app;

import android.app.Activity;

import androidx.fragment.app.uu3c5Uu3bcUu3c5u3c5_2;

import java.lang.reflect.Field;

import javax.inject.Inject;

import free.video.downloader.preference.PreferenceManager;

/**
 * The component Dagger would generate for AppComponent (no annotation processor runs in this
 * build): one PreferenceManager for the app, set into each @Inject field of that type of the
 * activity and its superclasses.
 */
public final class DaggerAppComponent implements AppComponent {
    private PreferenceManager preferenceManager;

    private DaggerAppComponent() {
    }

    public static AppComponent create() {
        return new DaggerAppComponent();
    }

    private synchronized PreferenceManager preferenceManager() {
        if (preferenceManager == null) {
            preferenceManager = new PreferenceManager(uu3c5Uu3bcUu3c5u3c5_2.getInstance());
        }
        return preferenceManager;
    }

    @Override
    public void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class) && field.getType() == PreferenceManager.class) {
                    try {
                        field.setAccessible(true);
                        field.set(activity, preferenceManager());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
