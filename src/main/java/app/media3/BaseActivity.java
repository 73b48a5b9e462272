package app.media3;

/**
 * Shared by the photo and video screens: the app's screen base (content kept clear of the system
 * bars by edgeToEdge), and save results.
 */
public class BaseActivity extends androidx.core.app.BaseActivity {

    /** A copy was saved: the caller hears so when the screen closes. */
    protected void onSaveFinished() {
        setResult(RESULT_OK);
    }
}
