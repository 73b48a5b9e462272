/*
 * Declares a view controller that takes a ViewProvider and a Listener, creates its view, places
 * child views into a container holder, and can refresh. It reports creation, binding, showing,
 * hiding, pausing, resuming, destruction, errors, block checks and web views back through the
 * Listener.
 */
package app.view;

import android.content.Context;
import android.view.View;

import app.nativebanner.ContainerHolder;
import java.util.List;
import model.ApiError;
import app.core.BlockChecker;
import app.web.BrowserWebView;

public interface ViewController extends ViewLifecycle {
  void initialize(ViewProvider provider, Listener listener, Context context);

  View createView(Context context);

  void attachViews(ContainerHolder holder, List<View> childes, int position);

  void refresh();

  /**
   * Every listener method takes the controller, so one listener can follow several controllers.
   */
  interface Listener {
    void onCreate(ViewController controller);

    void onBind(ViewController controller);

    void onShow(ViewController controller);

    /**
     * This is the only listener method that returns a value; each of the others is a void
     * notification.
     */
    boolean isReady();

    void onHide(ViewController controller);

    void onDestroy(ViewController controller);

    void onError(ApiError error, ViewController controller);

    void onBlockChecked(BlockChecker blockChecker, boolean holdPreBlock, ViewController controller);

    void onResume(ViewController controller);

    void onPause(ViewController controller);

    void onWebView(BrowserWebView webView, ViewController controller);
  }

  @Deprecated
  void bindViews(View id, List<View> views, int screenId);
}
