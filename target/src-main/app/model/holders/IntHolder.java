package app.model.holders;

/**
 * Mutable box: every holder of this reference sees changes to value.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
