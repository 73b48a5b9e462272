/*
 * Has no screen of its own: on creation it tells UpdateManager.INSTANCE to complete the pending
 * update and then finishes right away.
 */
package free.video.downloader.freevideodownloader.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.update.UpdateManager;

public final class InstallNewVersionActivity
        extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateManager.INSTANCE.completeUpdate();
        finish();
    }
}
