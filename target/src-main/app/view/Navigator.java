package app.view;

import android.content.Context;

public interface Navigator {
  void open(String url, Context context);
  void navigate(Target target);

  /**
   * Declares no members, so any type can be passed to navigate by implementing it.
   */
  interface Target {

  }
}
