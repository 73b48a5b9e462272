/*
 * Wraps one Record reference in a public mutable field.
 */
package app.model.holders;

import android.supprot.design.widgit.vo.Record;

public class RecordHolder {

    public Record record;

    public RecordHolder(Record record) {
        this.record = record;
    }
}
