/*
 * Holds the player screen's views. init looks them up in the activity's inflated layout, and bind
 * then attaches a new MediaController anchored to the video view, so init must run before bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/** The player screen's views: the video, its title and its system controls. */
public class PlayerViewHolder {
    private final Activity activity;
    View rootView;
    VideoView videoView;
    TextView titleView;
    MediaController mediaController;

    public PlayerViewHolder(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        rootView = activity.findViewById(ViewIds.playerRoot);
        videoView = activity.findViewById(ViewIds.videoView);
        titleView = activity.findViewById(ViewIds.titleText);
    }

    public void bind() {
        // Each call makes a new controller; videoView must already be set by init for the anchor
        // and attach calls.
        mediaController = new MediaController(activity);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }
}
