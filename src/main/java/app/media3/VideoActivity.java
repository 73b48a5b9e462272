/*
 * Plays one video from the intent's "uri" extra in a VideoView with a MediaController, loops it on
 * completion and offers save and share buttons. initVideo, run from onCreate, sets up the fields
 * the later callbacks use: the audio manager, the music-stream volume read at start, the
 * controller and the URI. Pausing stores the playback position and restores that volume, and
 * resuming seeks back to the position and shows the controls half a second later. Saving goes
 * through the permission helper's callback, a worker-thread copy into the cache directory, then
 * handler message 1 or 2 on the activity's thread.
 */
package app.media3;

import free.video.downloader.freevideodownloader.R;
import app.config.LoadingDialog;
import app.config.AppUtils2;
import app.config.ToastUtils;
import app.config.FileStorage;
import app.dialogs.StoragePermissionHelper;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;
    private MediaController controller;
    private int savedPosition;
    private int originalVolume;
    private AudioManager audioManager;
    private Uri videoUri;
    private String fileName;
    private View saveButton;

    // Message 1 is sent once the background save has finished, 2 when the copy failed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadingDialog.dismissDialog(VideoActivity.this);
                onSaveFinished();
                showToast(R.string.saved);
            } else if (msg.what == 2) {
                LoadingDialog.dismissDialog(VideoActivity.this);
                showToast(R.string.save_failed);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The audio service is taken from the application context.
        ContextWrapper wrapper = new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                try {
                    if (Context.AUDIO_SERVICE.equals(name))
                        return getApplicationContext()
                                .getSystemService(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(wrapper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        View rootView = findViewById(R.id.container2);
        edgeToEdge(rootView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoView = findViewById(R.id.videoView);
        initVideo();
    }

    private void showControls() {
        // Both references are checked because onDestroy clears them while a delayed call posted by
        // resumeVideo may still be queued.
        if (controller != null && videoView != null) {
            try {
                controller.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initVideo() {
        videoUri = getIntent().getParcelableExtra("uri");
        if (videoUri == null) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra("fileName");
        // Volume keys then act on the music stream, the same stream whose level is read below and
        // restored in onPause.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // show and hide are wrapped so an exception from the underlying controller is printed
        // instead of propagating to the caller.
        controller = new MediaController(this) {

            @Override
            public void show() {
                try {
                    super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hide() {
                try {
                    super.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        videoView.setMediaController(controller);

        videoView.setOnCompletionListener(this::onVideoCompleted);
        videoView.setOnErrorListener(this::handleError);

        // A failure while setting the URI or starting is only printed and the screen stays open;
        // errors the player reports later go to handleError.
        try {
            videoView.setVideoURI(videoUri);
            videoView.start();
            videoView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.videoTouchArea).setOnClickListener(this);
        saveButton = findViewById(R.id.videoSave);
        saveButton.setOnClickListener(this);
        findViewById(R.id.videoShare).setOnClickListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so the completion listener is not
     * called after it.
     */
    private boolean handleError(MediaPlayer mp, int what, int extra) {
        ToastUtils.showToast(this, getString(R.string.error_playing_video), Toast.LENGTH_LONG);
        finish();
        return true;
    }

    // Loops the video from the start.
    private void onVideoCompleted(MediaPlayer mp) {
        // Stores position 1 (milliseconds) so a later resumeVideo seeks to the same point near the
        // start.
        savedPosition = 1;
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    public void pauseVideo() {
        try {
            // The position is recorded only when the view reports it can pause; otherwise the
            // previous savedPosition stays and resume seeks there.
            if (videoView.canPause()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int rid) {
        ToastUtils.showToast(this, getString(rid), Toast.LENGTH_SHORT);
    }

    public void startSaveInBackground() {
        // Copying runs off the UI thread, and handler message 1 (2 on failure) brings completion
        // back to it.
        new Thread(() -> saveVideo(), "status video pre save").start();
    }

    /**
     * Runs on the worker thread; only the last segment of fileName is used, e.g. "a/b/clip.mp4" is
     * written as "clip.mp4" in the cache directory.
     */
    private void saveVideo() {
        File filePath = new File(FileStorage.resolveCacheDir(VideoActivity.this),
                new File(fileName).getName());
        boolean copied = AppUtils2.copyUriToFile(VideoActivity.this,
                videoUri, filePath);
        handler.sendEmptyMessage(copied ? 1 : 2);
    }

    public void resumeVideo() {
        try {
            // The seek target is whatever pauseVideo or onVideoCompleted stored last, or 0 if
            // neither has run yet.
            videoView.seekTo(savedPosition);
            if (handler != null)
                handler.postDelayed(() -> showControls(), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        try {
            // Resets the music stream to the level read in initVideo, undoing volume-key changes
            // made while watching; flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    originalVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoTouchArea) {
            // A tap on the touch area only opens the controller; when it is already showing, the
            // tap does nothing.
            if (controller != null && !controller.isShowing()
                    && videoView != null) {
                try {
                    controller.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.videoSave) {
            // The copy starts only as the callback given to the permission helper.
            StoragePermissionHelper.requestStoragePermission(VideoActivity.this, this::startSaveInBackground);
        } else if (v.getId() == R.id.videoShare) {
            AppUtils2.shareUri(VideoActivity.this, "video/mp4", videoUri);
        }
    }

    @Override
    protected void onDestroy() {
        videoView = null;
        if (controller != null) {
            // removeAllViews on the controller's parent detaches it and any sibling views; any
            // exception, including a missing parent, is printed and ignored.
            try {
                ((ViewGroup) controller.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        controller = null;

        try {
            if (videoView != null)
                videoView.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 closes the screen, while 24 and 25 raise or lower the music stream with the
        // system volume UI. All three are consumed, and every other key goes to the superclass.
        switch (keyCode) {
            case 4:
                finish();
                return true;
            case 24:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case 25:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so none reaches further handling; only home closes the
        // screen.
        return true;
    }
}
