package app.metrics;

import android.media.metrics.TrackChangeEvent;

public final class TrackChangeEventBuilders {
    /**
     * trackType goes to the builder unchecked; pass a TrackChangeEvent TRACK_TYPE_ constant.
     */
    public static TrackChangeEvent.Builder createBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
