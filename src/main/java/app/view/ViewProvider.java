/*
 * Adds the source BaseApplication and an item count to a ViewSource.
 */
package app.view;

import app.base.BaseApplication;

public interface ViewProvider extends ViewSource {
  BaseApplication getSource();
  int getCount();
}
