/*
 * Carries a finished record's id and its new category, set once in the constructor and read
 * through final fields.
 */
package app.events;

/** A finished record's category changed. */
public class RecordUpdateEvent {
    public final long recordId;
    public final int category;

    public RecordUpdateEvent(long recordId, int category) {
        this.recordId = recordId;
        this.category = category;
    }
}
