package app.metrics;

import android.media.metrics.PlaybackErrorEvent;

public final class PlaybackErrorEventBuilders {
    /**
     * Each call returns a new builder, so callers never share mutable builder state.
     */
    public static PlaybackErrorEvent.Builder createBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
