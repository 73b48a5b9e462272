package app.events;

/** An ad slot loaded; the value names the slot (the lists read it as type or state). */
public class AdLoadedEvent {
    public final int type;
    public final int state;

    public AdLoadedEvent(int type) {
        this.type = type;
        this.state = type;
    }
}
