package app.listener;

import android.content.Context;

public interface ContextIntStringListener {
  void onEvent(Context context, int number, String s);
}
