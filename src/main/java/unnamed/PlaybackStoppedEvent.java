package unnamed;

/** Posted on the event bus when a player screen closes. */
public class PlaybackStoppedEvent {
}
