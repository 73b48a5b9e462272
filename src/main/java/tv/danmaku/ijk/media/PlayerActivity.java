/*
 * Plays a video playlist in a full-screen activity. onCreate keeps the saved state and calls
 * initFromIntent once. That method builds the playlist and passes it to setupPlayer, which
 * configures and starts a PlayerController. The playlist is either a single item made from a
 * shared or viewed URI, or a list, source URL and start index read from intent extras. Lifecycle
 * and input callbacks go first to that controller, and pause, resume, start and stop signals also
 * go to the app-wide player from App. The initialized and isResumed flags decide when the player
 * may resume. On finish, the controller's played time is logged as an analytics bucket.
 */
package tv.danmaku.ijk.media;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.VideoPlayListBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.App;
import unnamed.DismissListener;
import unnamed.Drawables;
import unnamed.GestureHelper;
import unnamed.ImageLoader;
import unnamed.Layouts;
import unnamed.Messages;
import unnamed.PlaybackStoppedEvent;
import unnamed.PlayerBinder;
import unnamed.PlayerController;
import unnamed.PlayerViewHolder;
import unnamed.ScreenUtils;
import unnamed.Strings;
import unnamed.Tracker;
import unnamed.UriUtils;
import unnamed.Analytics;
import unnamed.ViewIds;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Overlay panel that showControls makes visible, and that hideControls and the close button
     * hide.
     */
    private RelativeLayout overlayLayout;
    /**
     * Set when the playlist came from a shared or viewed URI rather than from extras, then passed
     * to the controller.
     */
    private boolean fromExternalUri;
    /**
     * Set by gesture 1 (lock screen) and cleared by gesture 0, which only acts while this is true.
     */
    private boolean orientationLocked;
    private PlayerController playerController;
    private boolean isResumed;
    /**
     * Guards initFromIntent so it runs once, and keeps onPause, onResume and onDestroy from
     * touching the player before setup.
     */
    private boolean initialized = false;
    private LinearLayout controlLayout;
    /**
     * Bundle from onCreate, kept so initFromIntent can restore the playlist index and position.
     */
    private Bundle savedState;

    /**
     * Returns the text between the last slash and the last dot, e.g. "/movies/clip.mp4" gives
     * "clip". Returns "" when the path is empty, when there is no slash or the slash is at index 0
     * ("clip.mp4" gives ""), or when no dot follows the slash.
     */
    private String extractFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dotIndex = path.lastIndexOf(".");
        int slashIndex = path.lastIndexOf("/");
        if (slashIndex > 0 && dotIndex > slashIndex) {
            return path.substring(slashIndex + 1, dotIndex);
        }
        return "";
    }

    /**
     * Milliseconds summed by accumulatePlayTime across resume and pause spans; onDestroy resets it
     * to 0.
     */
    private int accumulatedMillis = 0;
    /**
     * Start of the current timed span, or -1 while no span is open.
     */
    private long resumeTimestamp = -1;

    /**
     * Forwards resume to the app-wide player. It does nothing when there is no App instance or
     * player, and it only logs exceptions. The other notify methods follow the same pattern.
     */
    private void notifyResumed() {
        try {
            if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                App.getInstance().getPlayer().resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyPaused() {
        try {
            if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                App.getInstance().getPlayer().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFromIntent() {
        // Setting the flag before any work means a second call returns at once, even if this run
        // ends in finish().
        if (initialized) return;
        initialized = true;

        setKeepScreenOn(true);
        ArrayList<VideoPlayListBean> playlist = null;
        Uri videoUri = null;
        String playlistUrl = null;
        int startIndex = -1;

        // ACTION_SEND takes the URI from EXTRA_STREAM, while VIEW and EDIT take it from the intent
        // data. Any other action leaves videoUri null, so the playlist is read from extras
        // instead.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
                    videoUri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                }
            } else if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
                videoUri = getIntent().getData();
            }

            if (videoUri != null) {
                playlist = new ArrayList<>();
                VideoPlayListBean item = new VideoPlayListBean();
                // The display name is reduced to a bare file name. Duration, size and parent URLs
                // are zeroed or empty, because only the URI is known.
                item.name = extractFileName(UriUtils.getDisplayName(this, videoUri));
                item.url = videoUri.toString();
                item.duration = 0;
                item.fatherUrl = "";
                item.downloadLinkUrl = "";
                item.fileSize = 0;
                playlist.add(item);
                fromExternalUri = true;
            } else {
                playlist = getIntent().getParcelableArrayListExtra("hyfaY85R");
                playlistUrl = getIntent().getStringExtra("nfm4Tugj");
                startIndex = getIntent().getIntExtra("usk31vfX", -1);
            }
        }

        // A missing or empty playlist closes the activity with a toast before any view or
        // controller is created, so playerController stays null.
        if (playlist == null || playlist.isEmpty()) {
            finish();
            Messages.showToast(Strings.emptyPlaylistMessage);
            return;
        }

        // A start index that is missing (-1) or out of range falls back to 0. For example, index 5
        // in a 3-item list plays item 0.
        int selectedIndex = startIndex >= 0 && startIndex < playlist.size() ? startIndex : 0;
        VideoPlayListBean selected = playlist.get(selectedIndex);
        String videoUrl = selected.url;
        int seekTime = (int) selected.seenTime;

        PlayerViewHolder viewHolder = new PlayerViewHolder(this);
        viewHolder.init();
        viewHolder.bind();

        // Restore position and playlist index kept by a previous instance
        boolean fromRestore = false;
        // A restore happens only when the bundle holds the position key. The saved index replaces
        // the selection only if it lies inside the list. The saved position replaces the item's
        // seenTime.
        if (savedState != null && savedState.containsKey("jfkvof1")) {
            int savedIndex = savedState.getInt("jfkonkf2", -1);
            if (savedIndex >= 0 && savedIndex < playlist.size()) {
                selectedIndex = savedIndex;
                selected = playlist.get(selectedIndex);
            }
            seekTime = savedState.getInt("jfkvof1", seekTime);
            fromRestore = true;
        }

        // Negative positions from either source are clamped to 0 before they reach the controller.
        if (seekTime < 0) {
            seekTime = 0;
        }

        setupPlayer(viewHolder, selected, playlist, playlistUrl, selectedIndex, seekTime);

        // The replay offer appears only on a fresh start with a stored position. After a restore
        // the user is already back where they were.
        if (seekTime > 0 && !fromRestore) {
            Messages.showAction(playerController.getRootView(), Strings.lastPositionMessage, getString(Strings.replayAction), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerController != null) {
                        playerController.replay(videoUrl);
                    }
                }
            });
        }

        if (GestureHelper.isGestureEnabled(this)) {
            new GestureHelper((ImageView) findViewById(ViewIds.gestureIcon), this, new GestureHelper.GestureListener() {
                @Override
                public void onGesture(int gesture) {
                    // Gestures are ignored until setup has finished and a controller exists.
                    if (!initialized || playerController == null) {
                        return;
                    }
                    if (gesture == 0 && orientationLocked) {
                        playerController.setOrientation(0);
                        orientationLocked = false;
                    } else if (gesture == 1) {
                        playerController.lockScreen();
                        orientationLocked = true;
                    }
                }
            }).enable(true);
        }

        notifyStarted();
        // onResume returns early while initialized is false, so the resume step runs here if the
        // activity was already resumed. Otherwise onResume does it later.
        if (isResumed) {
            resumePlayer();
        }
    }

    /**
     * Resumes the app-wide player, applies the ScreenUtils settings, and attaches the controller
     * to this activity before preparing it. Without a controller, the activity closes instead.
     */
    private void resumePlayer() {
        notifyResumed();
        ScreenUtils.setBrightness(this, Integer.MIN_VALUE);
        ScreenUtils.setScreenOffTimeout(this, Integer.MIN_VALUE);
        if (playerController != null) {
            PlayerBinder.of(playerController).attach(this);
            playerController.prepare();
        } else {
            finish();
        }
    }

    /**
     * Every setter runs before play(), so the controller starts with its title, mode, restore
     * position, playlist and URL already in place. The render mode is read from default shared
     * preferences and defaults to 0.
     */
    private void setupPlayer(PlayerViewHolder viewHolder, VideoPlayListBean selected, ArrayList<VideoPlayListBean> list, String sourceUrl, int position, int seekTime) {
        PlayerController controller = new PlayerController(this, viewHolder);
        controller.setTitle(selected.name);
        controller.setFromExternal(fromExternalUri);
        controller.setAutoPlay(true);
        controller.setFullscreenEnabled(true);
        controller.setRenderMode(PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt("xuWEdsJa", 0));
        controller.setRestoring(seekTime);
        controller.setPlaylist(sourceUrl, list, position);
        controller.setDbId(selected.dbId);
        controller.setUrl(selected.url);
        // Assigned before play() and before the guide listener, which calls setOnDismissListener
        // on this field.
        playerController = controller;

        controller.play();
        // First launch: show the gesture guide until it is touched or dismissed
        if (!PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("videoGuide", false)) {
            final ViewGroup contentLayout = findViewById(ViewIds.playerRoot);
            final View guideView = LayoutInflater.from(this).inflate(Layouts.videoGuide, contentLayout, false);
            ImageLoader.loadImage((ImageView) guideView.findViewById(ViewIds.firstGuideImage), Drawables.firstGuideDrawable);
            ImageLoader.loadImage((ImageView) guideView.findViewById(ViewIds.secondGuideImage), Drawables.secondGuideDrawable);
            ImageLoader.loadImage((ImageView) guideView.findViewById(ViewIds.thirdGuideImage), Drawables.thirdGuideDrawable);
            contentLayout.addView(guideView);
            playerController.setOnDismissListener(new DismissListener() {
                @Override
                public void onDismiss(boolean fromButton) {
                    // 0 is View.VISIBLE. The check stops a second dismissal from removing the view
                    // or writing the flag again.
                    if (fromButton && guideView.getVisibility() == 0) {
                        guideView.setVisibility(View.GONE);
                        contentLayout.removeView(guideView);
                        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                }
            });
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (guideView.getVisibility() == 0) {
                        guideView.setVisibility(View.GONE);
                        contentLayout.removeView(guideView);
                        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Opens a timing span only if none is open, so repeated calls keep the earliest timestamp.
     */
    public void markResumeTime() {
        if (resumeTimestamp == -1) {
            resumeTimestamp = System.currentTimeMillis();
        }
    }

    private void notifyStarted() {
        try {
            if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                App.getInstance().getPlayer().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing or has no window.
     */
    public void setKeepScreenOn(boolean keepOn) {
        if (!isFinishing()) {
            Window window = getWindow();
            if (window != null) {
                if (keepOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public void finish() {
        // After closing, a PlaybackStoppedEvent is posted and the app-wide player is released.
        super.finish();
        EventBus.getDefault().post(new PlaybackStoppedEvent());
        if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
            App.getInstance().getPlayer().release();
        }
        if (playerController != null) {
            long elapsed = playerController.playedMillis;
            // Each upper bound is exclusive. For example, 90,000 ms is not below 60,000 but is
            // below 300,000, so it logs "1min to 5min".
            String bucket = elapsed < 60000 ? "0s - 60s" :
                    elapsed < 300000 ? "1min to 5min" :
                    elapsed < 600000 ? "5min to 10min" :
                    elapsed < 1800000 ? "10min to 30min" :
                    elapsed < 3600000 ? "30min to 60min" : "more than 60min";
            Analytics.logEvent(this, "play times", bucket, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (playerController != null) {
            playerController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets first claim on back. The activity closes only when there is no
        // controller or the controller returns false.
        if (playerController == null || !playerController.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerController != null) {
            playerController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initFromIntent, which reads it to restore the position.
        savedState = savedInstanceState;
        setContentView(Layouts.activityPlayer);

        overlayLayout = findViewById(ViewIds.overlayLayout);
        ImageView closeButton = findViewById(ViewIds.closeButton);
        controlLayout = findViewById(ViewIds.controlLayout);

        // Runs before the close button listener is set, so when initFromIntent finishes the
        // activity early, that listener is still attached afterwards.
        initFromIntent();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a completed setup there is no player state to clear.
        if (initialized) {
            accumulatedMillis = 0;
            releaseResources();
            if (playerController != null) {
                playerController.release();
            }
        }
    }

    private void releaseResources() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the controller handles are consumed here. All others fall through to the default
        // handling.
        if (playerController == null || !playerController.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the early return, so an initFromIntent that runs while paused does not
        // resume the player.
        isResumed = false;
        if (!initialized) {
            return;
        }
        notifyPaused();
        // When the activity is closing, the requested orientation goes back to unspecified, so any
        // lock set by the player does not carry over.
        if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The controller is kept alive and unbound here, and resumePlayer attaches it again
        // through PlayerBinder.
        PlayerBinder.keepAlive(this, playerController);
        PlayerBinder.unbind(playerController);
        if (playerController != null) {
            playerController.onPause();
        }
        // Closes the timing span opened by markResumeTime, if any.
        accumulatePlayTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set even before setup, so initFromIntent knows to resume the player when it finishes.
        isResumed = true;
        if (!initialized) {
            return;
        }
        resumePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (playerController != null) {
            playerController.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker.trackPage("PlayPage");
    }

    public void notifyStopped() {
        try {
            if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                App.getInstance().getPlayer().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the open span to the total and closes it. For example, a span opened at 10,000 and
     * closed at 25,000 adds 15,000 ms. With no open span (-1) nothing changes.
     */
    public void accumulatePlayTime() {
        if (resumeTimestamp != -1) {
            long delta = System.currentTimeMillis() - resumeTimestamp;
            accumulatedMillis = (int) (accumulatedMillis + delta);
            resumeTimestamp = -1;
        }
    }

    public void hideControls() {
        try {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.GONE);
            }
            if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                App.getInstance().getPlayer().hideOverlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is shown only when the app-wide player exists and its showOverlay accepts
     * controlLayout. Any exception is only logged.
     */
    public void showControls() {
        try {
            if (overlayLayout != null) {
                if (App.getInstance() != null && App.getInstance().getPlayer() != null) {
                    if (controlLayout != null && App.getInstance().getPlayer().showOverlay(controlLayout)) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
