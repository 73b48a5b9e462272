/*
 * The screen calls the setters first (url, playlist, seek position, auto-play) and then play();
 * the listeners set up in the constructor handle the end of a video, errors and touches. Playing
 * time is counted from start() to stopCounting(). Pausing, completion and saved state all refresh
 * the position through rememberPosition. saveProgress writes the record id to SettingsStore and
 * the position and percentage to RecordStore, then posts a RecordUpdateEvent. release() stops
 * playback and detaches this controller from App.
 */
package unnamed;

import app.config.SettingsStore;
import app.config.ToastUtils;
import app.data.RecordStore;
import app.events.RecordUpdateEvent;
import android.supprot.design.widgit.vo.Record;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.view.menu.VideoPlayListBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import free.video.downloader.freevideodownloader.R;

/**
 * Plays the player screen's playlist in its VideoView: starts at the chosen item and position,
 * moves to the next item when one ends, keeps the position across pauses and saved state, and
 * counts the time spent playing.
 */
public class PlayerController {
    private final Activity activity;
    private final PlayerViewHolder viewHolder;

    private String title;
    private boolean fromExternal;
    private boolean autoPlay;
    private boolean fullscreenEnabled;
    private int renderMode;
    /**
     * Position in ms to seek to on play() and prepare(); 0 starts at the beginning, and
     * rememberPosition only replaces it with a positive position.
     */
    private int seekPosition;
    private String sourceUrl;
    /**
     * setPlaylist may replace this with null, which onCompletion checks for.
     */
    private ArrayList<VideoPlayListBean> playlist = new ArrayList<>();
    private int index;
    private long dbId;
    private String url;
    private DismissListener dismissListener;

    /** Time spent playing, in ms. */
    public long playedMillis;
    /**
     * -1 means playing time is not being counted right now.
     */
    private long playingSince = -1;

    public PlayerController(Activity activity, PlayerViewHolder viewHolder) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        App.init(activity);
        viewHolder.videoView.setOnCompletionListener(mp -> onCompletion());
        // Returning true marks the error handled, so VideoView does not go on to the completion
        // listener and the playlist does not move past a broken item.
        viewHolder.videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.show(activity, activity.getString(R.string.player_error), Toast.LENGTH_SHORT);
            stopCounting();
            return true;
        });
        // Returning false leaves the touch to the video view's own handling; the listener hears
        // only the finger lifting, once per touch.
        viewHolder.videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && dismissListener != null) {
                dismissListener.onDismiss(true);
            }
            return false;
        });
    }

    public void setTitle(String title) {
        this.title = title;
        if (viewHolder.titleView != null) {
            viewHolder.titleView.setText(title);
        }
    }

    public void setFromExternal(boolean fromExternal) {
        this.fromExternal = fromExternal;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Full screen hides the status bar while the player is shown. */
    public void setFullscreenEnabled(boolean enabled) {
        this.fullscreenEnabled = enabled;
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRestoring(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setPlaylist(String sourceUrl, ArrayList<VideoPlayListBean> playlist, int index) {
        this.sourceUrl = sourceUrl;
        this.playlist = playlist;
        this.index = index;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public View getRootView() {
        return viewHolder.rootView;
    }

    public void play() {
        viewHolder.videoView.setVideoURI(Uri.parse(url));
        // A position from setRestoring or rememberPosition is applied before starting, so playback
        // picks up there.
        if (seekPosition > 0) {
            viewHolder.videoView.seekTo(seekPosition);
        }
        // Without auto-play the video is only loaded and waits for start().
        if (autoPlay) {
            start();
        }
    }

    /** Plays url again from its start. */
    public void replay(String url) {
        this.url = url;
        // Reset so the next item starts from 0 rather than at the previous item's position.
        seekPosition = 0;
        play();
    }

    private void onCompletion() {
        // Counting stops and progress is saved while dbId still names the finished item, before
        // the index moves on.
        stopCounting();
        saveProgress();
        // With three items, finishing index 1 plays index 2; finishing index 2 leaves the player
        // stopped on the last one.
        if (playlist != null && index + 1 < playlist.size()) {
            index++;
            VideoPlayListBean next = playlist.get(index);
            setTitle(next.name);
            setDbId(next.dbId);
            replay(next.url);
        }
    }

    /** 0 follows the device's rotation again; see lockScreen. */
    public void setOrientation(int mode) {
        // Any non-zero mode is passed through as an ActivityInfo orientation constant.
        activity.setRequestedOrientation(mode == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : mode);
    }

    /** Keeps the current orientation until setOrientation(0). */
    public void lockScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void start() {
        viewHolder.videoView.start();
        // A second start() while already counting keeps the first start time, so no time is
        // counted twice.
        if (playingSince == -1) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        if (autoPlay && !viewHolder.videoView.isPlaying()) {
            start();
        }
    }

    public void pause() {
        // The canPause check keeps pause() from being asked of a view that cannot pause; counting
        // stops either way.
        if (viewHolder.videoView.canPause()) {
            viewHolder.videoView.pause();
        }
        stopCounting();
    }

    public void stop() {
        viewHolder.videoView.stopPlayback();
        stopCounting();
    }

    public void release() {
        stop();
        // App's player is cleared only if it is still this controller, so a newer screen's
        // controller stays attached.
        PlayerBinder.unbind(this);
    }

    /** On resume: back to the kept position, playing again. */
    public void prepare() {
        if (seekPosition > 0) {
            viewHolder.videoView.seekTo(seekPosition);
        }
        resume();
    }

    /** Kept when the screen pauses, since the video view lets go of the video then. */
    void rememberPosition() {
        int position = viewHolder.videoView.getCurrentPosition();
        // The view reports 0 when it holds no playing video, so a zero never replaces the kept
        // position.
        if (position > 0) {
            seekPosition = position;
        }
    }

    public void onPause() {
        pause();
        // pause() runs first so counting has stopped before progress is written.
        saveProgress();
    }

    /**
     * Keeps where the played record was left: its id for the start-up inquiry's "continue
     * playback", and its position and watched percentage for the files list.
     */
    private void saveProgress() {
        // Refreshes seekPosition so the stored position and percentage are current.
        rememberPosition();
        SettingsStore settings = SettingsStore.getInstance(activity);
        // The record's id is stored through setTimestamp and written out even when the lookup
        // below finds no record.
        settings.setTimestamp(dbId);
        settings.saveToStorage(activity);
        Record record = RecordStore.getInstance().findById(activity, dbId);
        if (record == null) {
            return;
        }
        int duration = viewHolder.videoView.getDuration();
        // Example: 30000 ms into a 120000 ms video gives 25. The long product avoids int overflow
        // on long videos, the min caps the value at 100, and an unknown duration keeps the
        // record's old value.
        int percent = duration > 0 ? (int) Math.min(100, seekPosition * 100L / duration) : record.getCategory();
        record.setRead(true);
        record.setPosition(seekPosition);
        record.setCategory(percent);
        RecordStore.getInstance().updateState(activity, record);
        // Subscribers get the record id and the new percentage.
        EventBus.getDefault().post(new RecordUpdateEvent(dbId, percent));
    }

    public void onSaveInstanceState(Bundle outState) {
        rememberPosition();
        // Whatever restores the screen must read back these same two keys.
        outState.putInt("jfkvof1", seekPosition);
        outState.putInt("jfkonkf2", index);
    }

    /** The back key first closes the shown controls. */
    public boolean onBackPressed() {
        if (viewHolder.mediaController != null && viewHolder.mediaController.isShowing()) {
            viewHolder.mediaController.hide();
            return true;
        }
        return false;
    }

    /** The media play/pause key toggles playback. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (viewHolder.videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The controls are hidden on a configuration change such as rotation.
        if (viewHolder.mediaController != null) {
            viewHolder.mediaController.hide();
        }
    }

    public void hideOverlay() {
    }

    /** The pause overlay shows while playback is paused. */
    public boolean showOverlay(LinearLayout controls) {
        return !viewHolder.videoView.isPlaying();
    }

    private void stopCounting() {
        if (playingSince != -1) {
            // Example: counting from 10000 ms to 25000 ms of elapsed real time adds 15000 to
            // playedMillis.
            playedMillis += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
    }
}
