package convert;

/** Posted when a remux of a downloaded video ends; success tells whether it worked. */
public class ConversionEvent {
    public final boolean success;

    public ConversionEvent(boolean success) {
        this.success = success;
    }
}
