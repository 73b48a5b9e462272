package app.events;

/** Posted when the network receiver sees the connection change. */
public class ConnectivityEvent {
    public final boolean connected;

    public ConnectivityEvent(boolean connected) {
        this.connected = connected;
    }
}
