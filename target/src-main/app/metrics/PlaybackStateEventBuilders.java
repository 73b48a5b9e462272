package app.metrics;

import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateEventBuilders {
    /**
     * Each call returns a new builder, so callers never share mutable builder state.
     */
    public static PlaybackStateEvent.Builder createBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
