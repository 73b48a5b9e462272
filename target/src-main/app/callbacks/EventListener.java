package app.callbacks;

/**
 * Receives a MessageListener when an event fires; implementations may ignore it.
 */
public interface EventListener {
  void onEvent(MessageListener message);
}
