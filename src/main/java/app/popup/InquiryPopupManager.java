/*
 * Shows one bottom-sheet inquiry popup at a time from a lazily created singleton and reports the
 * user's choice to a PopupListener. show builds the sheet, leaves view wiring to bindViews and
 * logs a sampled show event for each PopupAction. The popupShown flag blocks further shows until
 * dismiss, reset or a failed show clears it. bindViews keeps the container so that
 * onActivityResumed can load the banner ad into it again while the sheet is visible.
 */
package app.popup;

import app.config.SettingsStore;
import app.config.EventReporter;

import app.resids.IdIds;
import app.resids.DimenIds;
import app.resids.StyleIds;
import app.resids.MenuIds;

import app.inquiry.PopupAction;
import app.report.ErrorReporter;

import app.browser.view.SheetDialog;
import ads.format.InquiryBannerAd;
import app.update.notification.FeatureGate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class InquiryPopupManager {
  private static InquiryPopupManager instance;
  private SheetDialog dialog;
  /**
   * Set at the start of show and cleared by dismiss (while the sheet is visible), by reset or by a
   * failed showDialog; while it is set, show does nothing.
   */
  private boolean popupShown;
  /**
   * Kept after the sheet closes; onActivityResumed checks isShowing before reusing it.
   */
  private LinearLayout container;

  private InquiryPopupManager() {
  }

  public static InquiryPopupManager getInstance() {
    if (instance == null) {
      instance = new InquiryPopupManager();
    }
    return instance;
  }

  public boolean isShowing() {
    // False before the first show, because dialog stays null until then.
    return dialog != null && (dialog.isVisible() || dialog.isDialogShowing());
  }

  public synchronized boolean show(FragmentActivity context, PopupAction from,
      PopupListener listener) {
    // A call made while popupShown is set, or on a finishing activity, shows nothing but still
    // returns true.
    if (!popupShown && !context.isFinishing()) {
      popupShown = true;
      dialog = SheetDialog.newInstance(context.getSupportFragmentManager());
      dialog.setLayoutRes(MenuIds.inquiry_popup);
      dialog.setDimAmount(0.4f);
      // Views are wired in bindViews once the dialog passes its content view to this listener, not
      // here.
      dialog.setViewListener((contentView) -> bindViews(context, from, listener, contentView));
      try {
        dialog.showDialog();
        switch (from) {
          case RESUME_DOWNLOAD:
            EventReporter.reportSampled(context, "inquiry_popup", "in_download_show");
            break;
          case START_PLAY:
            EventReporter.reportSampled(context, "inquiry_popup", "in_play_show");
            break;
          case CONTINUE_PLAY:
            EventReporter.reportSampled(context, "inquiry_popup", "in_player_show");
            break;
          case CONTINUE_BROWSE:
            EventReporter.reportSampled(context, "inquiry_popup", "in_browser_show");
            break;
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        ErrorReporter.getInstance().reportException(context, e);
        popupShown = false;
        return false;
      }
    } else {
      return true;
    }
  }

  private void bindViews(FragmentActivity context, PopupAction from, PopupListener listener,
      View contentView) {
    ViewGroup enableGroup = contentView.findViewById(IdIds.enable_group);
    ViewGroup dismissGroup = contentView.findViewById(IdIds.dismiss_group);
    ViewGroup confirmDangerGroup = contentView.findViewById(IdIds.confirm_danger_group);
    ViewGroup screenshotsDangerGroup = contentView.findViewById(IdIds.screenshots_danger_group);
    TextView confirmEnableGroupTv = contentView.findViewById(IdIds.confirm_enable_group_tv);
    TextView confirmDangerGroupTv = contentView.findViewById(IdIds.confirm_danger_group_tv);
    ImageView icon = contentView.findViewById(IdIds.icon);
    TextView description = contentView.findViewById(IdIds.description);

    final SettingsStore settingsStore = SettingsStore.getInstance(context);
    // Exactly one of the two groups is visible, chosen by the stored setting.
    if (settingsStore.isEnabled()) {
      screenshotsDangerGroup.setVisibility(View.VISIBLE);
      enableGroup.setVisibility(View.GONE);
    } else {
      screenshotsDangerGroup.setVisibility(View.GONE);
      enableGroup.setVisibility(View.VISIBLE);
    }

    switch (from) {
      case RESUME_DOWNLOAD:
        icon.setImageResource(DimenIds.ic_resume_download);
        description.setText(context.getString(StyleIds.inquiry_resume_download));
        break;
      case START_PLAY:
        icon.setImageResource(DimenIds.ic_start_play);
        description.setText(context.getString(StyleIds.inquiry_start_play));
        break;
      case CONTINUE_PLAY:
        icon.setImageResource(DimenIds.ic_continue_play);
        description.setText(context.getString(StyleIds.inquiry_continue_play));
        break;
      case CONTINUE_BROWSE:
        icon.setImageResource(DimenIds.ic_continue_browse);
        description.setText(context.getString(StyleIds.inquiry_continue_browse));
        break;
    }
    // A tap on dismiss_group goes to onOptionClicked, which confirms, and a tap on
    // confirm_danger_group goes to onDismissClicked, which cancels. Each text view forwards its
    // tap to its group, so the group and its text share one handler.
    dismissGroup.setOnClickListener((view) -> onOptionClicked(listener, from, context, view));
    confirmEnableGroupTv.setOnClickListener((view) -> clickSecondGroup(dismissGroup, view));

    confirmDangerGroup.setOnClickListener((view) -> onDismissClicked(listener, view));
    confirmDangerGroupTv.setOnClickListener((view) -> clickFirstGroup(confirmDangerGroup, view));

    // Stored in the field so onActivityResumed can reload the banner into it.
    container = contentView.findViewById(IdIds.container);
    if (FeatureGate.isEnabled(context)) {
      container.setBackgroundResource(DimenIds.bg_popup_alternate);
    }

    View bannerView = contentView.findViewById(IdIds.banner_view);
    bannerView.setOnClickListener(null);
    InquiryBannerAd.getInstance()
        .showAd(context, container);
  }

  /**
   * The tapped view is ignored; performClick runs the target group's own click listener.
   */
  private static void clickFirstGroup(ViewGroup target, View view) {
    target.performClick();
  }

  /**
   * Same forwarding as clickFirstGroup, used for the text in the enable group.
   */
  private static void clickSecondGroup(ViewGroup target, View view) {
    target.performClick();
  }

  private void onDismissClicked(PopupListener listener, View view) {
    // The sheet closes before onCancel runs; with a null listener the sheet only closes.
    dismiss();
    if (listener != null) {
      listener.onCancel();
    }
  }

  private void onOptionClicked(PopupListener listener, PopupAction from, FragmentActivity context,
      View view) {
    // Closes the sheet, calls onConfirm and then logs a sampled click event whose name matches the
    // source PopupAction.
    dismiss();
    if (listener != null) {
      listener.onConfirm();
    }
    switch (from) {
      case RESUME_DOWNLOAD:
        EventReporter.reportSampled(context, "inquiry_popup", "in_download_click");
        break;
      case START_PLAY:
        EventReporter.reportSampled(context, "inquiry_popup", "in_play_click");
        break;
      case CONTINUE_PLAY:
        EventReporter.reportSampled(context, "inquiry_popup", "in_player_click");
        break;
      case CONTINUE_BROWSE:
        EventReporter.reportSampled(context, "inquiry_popup", "in_browser_click");
        break;
    }
  }

  public void onActivityResumed(Activity activity) {
    // Loads the banner ad into the kept container again, only while the sheet is visible; a null
    // container means bindViews has never run.
    if (container != null && isShowing()) {
      InquiryBannerAd.getInstance()
          .showAd(activity, container);
    }
  }

  public void reset() {
    // Unlike dismiss, this allows the next show without closing any dialog that is already open.
    popupShown = false;
  }

  public void dismiss() {
    // When nothing is visible the flag is left unchanged, and only reset clears it.
    if (isShowing()) {
      dialog.closeDialog();
      popupShown = false;
    }
  }

  /**
   * Subclasses must implement onConfirm; onCancel does nothing unless overridden.
   */
  public static abstract class PopupListener {
    public abstract void onConfirm();

    public void onCancel() {
    }
  }
}
