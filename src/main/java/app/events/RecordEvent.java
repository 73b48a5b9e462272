package app.events;

import android.supprot.design.widgit.vo.Record;

/** A record's label or version changed (RecordDispatcher); the lists take the new values. */
public class RecordEvent {
    public final Record record;

    public RecordEvent(Record record) {
        this.record = record;
    }
}
