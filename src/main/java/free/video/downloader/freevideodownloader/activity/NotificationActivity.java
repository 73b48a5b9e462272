/*
 * Relays a notification tap without showing anything: after two integrity checks it brings
 * FilesActivity forward with "position" 1 and "notifyClick" true, posts IntHolder(1) on the
 * default EventBus, and finishes.
 */
package free.video.downloader.freevideodownloader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.check.beta.IntegrityChecker;

import updateguard.UpdateGuard;

import org.greenrobot.eventbus.EventBus;

import app.model.holders.IntHolder;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntegrityChecker.verifySignature(this);
        UpdateGuard.verifyIntegrity(this);
        Intent intent = new Intent(this, FilesActivity.class);
        // REORDER_TO_FRONT brings an existing FilesActivity in the task to the front instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("position", 1);
        intent.putExtra("notifyClick", true);
        startActivity(intent);

        EventBus.getDefault().post(new IntHolder(1));
        finish();

    }
}
