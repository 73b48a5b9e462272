package app.source;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {

    /**
     * Atomic so a value set on one thread is seen by reads on others.
     */
    private final AtomicBoolean value;

    public FlagHolder(boolean initialValue) {
        value = new AtomicBoolean(initialValue);
    }

    public final void setValue(boolean newValue) {
        value.set(newValue);
    }

    public final boolean getValue() {
        return value.get();
    }
}
