/*
 * Writes one fixed message about failing to register the breadcrumbs handler to the FileLocator
 * log each time onEvent fires, ignoring the listener passed in.
 */
package app.callbacks;

import app.logging.FileLocator;

public class BreadcrumbErrorHandler implements EventListener {

  @Override public void onEvent(MessageListener message) {
    FileLocator.getInstance()
        .log("Could not register handler for breadcrumbs events.");
  }
}
