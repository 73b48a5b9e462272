package app.events;

/** A record was deleted; reload asks the list to load again. */
public class RecordDeleteEvent {
    public final long recordId;
    public final boolean reload;

    public RecordDeleteEvent(long recordId, boolean reload) {
        this.recordId = recordId;
        this.reload = reload;
    }
}
