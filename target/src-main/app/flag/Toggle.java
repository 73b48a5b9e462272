package app.flag;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Toggle {
    private final AtomicBoolean flag;

    public Toggle(boolean initialValue) {
        this.flag = new AtomicBoolean(initialValue);
    }

    public final void setFlag(boolean value) {
        this.flag.set(value);
    }

    public final boolean getFlag() {
        return this.flag.get();
    }
}
