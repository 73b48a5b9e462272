package adproviders;

/**
 * The count setting a list is built with (how many ads a slot may show or refresh).
 */
public class LocalLogger {
    private final int value;

    public LocalLogger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
