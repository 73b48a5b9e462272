package app.event;

/** Posted when a download task is added to or removed from the task registry. */
public class DataChangedEvent {
}
