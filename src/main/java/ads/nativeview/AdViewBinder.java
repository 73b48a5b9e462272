/*
 * Exposes a view and its BrowserWebView holder, and binds to a Host.
 */
package ads.nativeview;

import android.view.View;

public interface AdViewBinder {
  View getView();
  BrowserWebView getHolder();
  abstract class Host {}
  void bindTo(Host o);
}
