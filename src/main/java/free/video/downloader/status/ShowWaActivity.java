package free.video.downloader.status;

import android.os.Bundle;

import free.video.downloader.preference.PreferenceManager;
import ltd.sd.status.activity.StatusSaverActivity;
import unnamed.WhatsAppSupport;

/**
 * The status saver as the browser's menu opens it: joined to the messaging app, in the browser's
 * night mode, with the one-time help banner offered.
 */
public class ShowWaActivity extends StatusSaverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (WhatsAppSupport.instance == null) {
            WhatsAppSupport.instance = new WhatsAppSupport(this, "com.whatsapp");
        }
        getIntent().putExtra("dark", new PreferenceManager(this).isNightModeEnabled(true));
        getIntent().putExtra("showHelp", true);
        super.onCreate(savedInstanceState);
    }
}
