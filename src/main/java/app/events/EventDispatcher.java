package app.events;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus under the name the download code uses: greenrobot's default bus. */
public final class EventDispatcher {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
