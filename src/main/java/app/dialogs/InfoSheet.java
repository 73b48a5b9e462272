/*
 * Shows one bottom sheet at a time, anchored to the top, with an HTML help text, an OK button that
 * closes it and a browse button that launches a picker intent for outPath. A static flag blocks a
 * second sheet until the first one is cancelled. If the browse launch succeeds, the sheet is
 * cancelled and the FileLocator's target activity starts 300 ms later. If the launch throws, the
 * activity finishes, fallbackRequired is set and a FallbackEvent is posted on the default
 * EventBus.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.media3.FileLocator;
import app.res.UserAgentProvider;
import app.res.LayoutRes;
import app.res.BaseApplication;
import app.res.ColorIds;
import app.intents.IntentFactory;
import org.greenrobot.eventbus.EventBus;

public class InfoSheet {

    /**
     * Set once show() returns and cleared only by the cancel listener, so the code that closes the
     * sheet must call cancel() rather than dismiss() for a new sheet to be allowed.
     */
    private static boolean sheetShowing = false;
    public static boolean fallbackRequired = false;

    private static void dismissSheet(BottomSheetDialog dialog, View v) {
        dialog.cancel();
    }

    private static void onSheetCancelled(DialogInterface dialogInterface) {
        sheetShowing = false;
    }

    public static boolean showInfoSheet(FileLocator activity, String outPath, boolean dark) {

        // While a sheet is up, returns false without building anything.
        if(sheetShowing) return false;

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View bottomSheet = LayoutInflater.from(activity)
                .inflate(LayoutRes.info_sheet, null);

        View okBtn = bottomSheet.findViewById(BaseApplication.sheet_ok);
        okBtn.setOnClickListener(v -> dismissSheet(dialog, v));

        String infoHtml = activity.getString(UserAgentProvider.info_sheet_text, ".Statuses");
        TextView infoText = bottomSheet.findViewById(BaseApplication.sheet_info);
        infoText.setText(Html.fromHtml(infoHtml));

        if(dark) {
            TextView titleText = bottomSheet.findViewById(BaseApplication.sheet_title);
            titleText.setTextColor(activity.getColor(ColorIds.sheet_title_dark));
            infoText.setTextColor(activity.getColor(ColorIds.sheet_info_dark));
        }

        View browseBtn = bottomSheet.findViewById(BaseApplication.sheet_browse);
        browseBtn.setOnClickListener(v -> onOpenClicked(activity, outPath, dialog, v));
        dialog.setOnCancelListener(dialogInterface -> onSheetCancelled(dialogInterface));

        dialog.setContentView(bottomSheet);

        View parent = (View) bottomSheet.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with zero specs (unspecified) gives the full content height, and that height
        // becomes the peek height so the collapsed sheet is not cut off.
        bottomSheet.measure(0, 0);
        behavior.setPeekHeight(bottomSheet.getMeasuredHeight());

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet container to the top centre of the coordinator instead of its default
        // bottom position.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        dialog.show();

        sheetShowing = true;
        return true;
    }

    private static void startTargetActivity(FileLocator activity) {
        Intent intent = new Intent(activity, activity.getTargetActivityClass());
        activity.startActivity(intent);
    }

    private static void onOpenClicked(FileLocator activity, String outPath, BottomSheetDialog dialog, View v) {
        try {
            // Any Throwable from building or starting the intent takes the fallback path below.
            // 10236 is the request code that the result will carry.
            activity.startActivityForResult(IntentFactory.createIntent(activity, outPath), 10236);
        }catch(Throwable t){
            t.printStackTrace();
            activity.finish();
            InfoSheet.fallbackRequired = true;
            EventBus.getDefault().post(new FallbackEvent());
            return;
        }
        // Uses cancel rather than dismiss so that onSheetCancelled runs and clears sheetShowing.
        dialog.cancel();

        // Start the target activity after a short delay
        new Handler().postDelayed(() -> startTargetActivity(activity), 300);
    }
}
