package app.callbacks;

/**
 * Callback that takes one text message per call.
 */
public interface MessageListener {
  void onMessage(String message);
}
