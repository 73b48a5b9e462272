package app.event;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus under the name the task registry uses: greenrobot's default bus. */
public final class EventDispatcher {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
