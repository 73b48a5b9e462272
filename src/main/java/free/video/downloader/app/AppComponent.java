package free.video.downloader.app;

import android.app.Activity;

/**
 * The app's injection component: fills an activity's @Inject fields.
 */
public interface AppComponent {
    void inject(Activity activity);
}
