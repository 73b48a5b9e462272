/*
 * Relays a notification tap like NotificationActivity, but with 2: after two integrity checks it
 * brings FilesActivity forward with "position" 2 and "notifyClick" true, posts IntHolder(2) on the
 * default EventBus, and finishes without a screen.
 */
package free.video.downloader.freevideodownloader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.guard.secondary.IntegrityGuard;

import result.ResultGuard;

import org.greenrobot.eventbus.EventBus;

import app.model.holders.IntHolder;

public class NotificationFinishActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegrityGuard.verifyIntegrity(this);
        ResultGuard.verifyIntegrity(this);
        Intent intent = new Intent(this, FilesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("position", 2);
        intent.putExtra("notifyClick", true);
        startActivity(intent);

        // The event carries the same value as the "position" extra and is posted after
        // startActivity.
        EventBus.getDefault().post(new IntHolder(2));
        finish();

    }


}
