package unnamed;

/**
 * Posted on the event bus when a download finishes.
 */
public class DownloadEvent {
}
