package app.listener;

public interface StateListener {
  void onVisibilityChanged(boolean state);
  void onShown();
}
