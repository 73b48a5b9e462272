package free.video.downloader.app;

import android.content.Context;

import java.lang.reflect.Field;

import javax.inject.Inject;

import free.video.downloader.preference.PreferenceManager;

/**
 * The hand-written implementation of {@link AppComponent}: it fills each @Inject field of the
 * target and its superclasses from the component's bindings, one PreferenceManager for the process,
 * made from the application context on first use.
 */
public final class DaggerAppComponent implements AppComponent {

    private volatile PreferenceManager preferenceManager;

    private DaggerAppComponent() {
    }

    public static AppComponent create() {
        return new DaggerAppComponent();
    }

    private PreferenceManager providePreferenceManager(Context context) {
        if (preferenceManager == null) {
            synchronized (this) {
                if (preferenceManager == null) {
                    preferenceManager = new PreferenceManager(context.getApplicationContext());
                }
            }
        }
        return preferenceManager;
    }

    private Object provide(Class<?> type, Object target) {
        if (type == PreferenceManager.class && target instanceof Context) {
            return providePreferenceManager((Context) target);
        }
        throw new IllegalStateException("No binding for " + type.getName() + " in " + target.getClass().getName());
    }

    @Override
    public void inject(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, provide(field.getType(), target));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
