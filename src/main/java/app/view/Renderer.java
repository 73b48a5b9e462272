/*
 * Turns a ViewSource into a View and reports the start, stop, view or error through a
 * RenderCallback.
 */
package app.view;

import android.content.Context;
import android.view.View;

import app.controller.Controller;
import model.ApiError;

public interface Renderer extends ViewLifecycle {
  void render(ViewSource viewSource, Controller.Callback listener, RenderCallback callback, Context context);

  /**
   * Each event passes the reporting renderer, so one callback can serve several renderers.
   */
  interface RenderCallback {
    void onView(View view, Renderer renderer);
    void onError(ApiError error, Renderer renderer);
    void onStart(Renderer renderer);
    void onStop(Renderer renderer);
  }
}
