/*
 * Shows a dimmed dialog with a message, built from a layout through DrawerActionHandler, which can
 * be dismissed from two views. Failures while showing are reported instead of thrown.
 */
package app.ui.dialog;

import res.LayoutIds;
import res.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.report.ErrorReporter;

import ui.drawer.DrawerActionHandler;

public class RetryDialogController {
  private DrawerActionHandler listener;

  public void show(FragmentActivity activity, String exception) {
    // Each show makes a new handler and overwrites the field, so clickListener always dismisses
    // the handler made by the latest call.
    listener = DrawerActionHandler.newInstance(activity.getSupportFragmentManager());

    listener.setLayoutRes(LayoutIds.retryDialog);

    listener.setDimAmount(0.4F);

    // The message and click handlers are bound only when the handler passes its view to this
    // callback.
    listener.setViewListener((view) -> bindDialogView(exception, view));

    try {
      listener.show();
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.getInstance().report(activity, e);
    }
  }

  private void bindDialogView (String exception, View view) {
    view.findViewById(ViewIds.dismissButton).setOnClickListener(clickListener);
    // The content gets a listener that does nothing, so a tap on it is taken there and does not
    // dismiss the dialog.
    view.findViewById(ViewIds.dialogContent).setOnClickListener(RetryDialogController::onNoopClick);
    view.findViewById(ViewIds.outsideArea).setOnClickListener(clickListener);
    final TextView mTextField = view.findViewById(ViewIds.messageText);
    mTextField.setText(exception);
  }

  private static void onNoopClick (View view) {
    // noop - block click event
  }

  private View.OnClickListener clickListener =
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The null check covers a click that arrives before show has set the handler.
              if (listener != null) {
                listener.dismiss();
              }
            }
          };
}
