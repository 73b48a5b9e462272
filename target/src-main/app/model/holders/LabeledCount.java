package app.model.holders;

/**
 * Pairs a label with a count; both fields are public and mutable.
 */
public class LabeledCount {
    public String label;
    public int count;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
