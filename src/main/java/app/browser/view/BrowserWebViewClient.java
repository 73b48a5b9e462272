/*
 * Handles navigation, page-lifecycle, dialog and error callbacks for one browser tab's WebView,
 * and reports progress to the browser screen and the tab object given at construction. Both
 * shouldOverrideUrlLoading overloads go through handleUrlOverride, which may upgrade to https,
 * count redirects against a target kept in the view's tag, hand non-web schemes to other apps, or
 * reload with the tab's extra headers, before the superclass gets a say. Page start and finish
 * update the screen's URL and back/forward state only while the tab is active. Page start also
 * decides whether the banner ad area is shown. The view's tag is shared state: the redirect check
 * reads and clears it, and onPageFinished uses it as a deferred URL after about:blank.
 */
package app.browser.view;

import app.config.AppUtils;
import app.config.AppUtils2;
import app.config.FeatureFlags;
import app.config.LinkOpener;
import app.config.UrlBlocker;
import app.popup.PopupManager;
import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;
import app.model.holders.MarkerHolder;
import app.ui.BaseApplication;
import app.ui.RatePromptScheduler;
import ads.config.AdListBuilder;
import ads.format.WebviewBannerAd;
import ads.model.AdItem;
import webview.intercept.ResourceInterceptClient;
import free.video.downloader.activity.BrowserActivity;
import browser.SearchEngineSettings;
import app.update.notification.FeatureGate;
import org.greenrobot.eventbus.EventBus;
import download.DownloadTaskFactory;
import app.clipboard.ConfigCache;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

public class BrowserWebViewClient extends ResourceInterceptClient {

    /**
     * The browser screen that owns this tab; used for URL and tab updates, starting intents,
     * showing dialogs and closing the tab.
     */
    private final BrowserActivity hostActivity;
    /**
     * The tab this client serves; its active flag gates screen updates, and its position field
     * counts redirects.
     */
    private final LightningView tabState;

    BrowserWebViewClient(BrowserActivity hostActivity, LightningView tabState) {
        this.hostActivity = hostActivity;
        this.tabState = tabState;
        // A blocker is built only while the field is still null, so an existing one is kept.
        if (urlBlocker == null) {
            urlBlocker = new UrlBlocker(hostActivity.getApplication(), SearchEngineSettings.getPrefs(hostActivity));
        }
    }

    @Override
    protected void onPageTracked(FragmentActivity fragment, String url) {
        // The countdown starts only while isPrivacyPolicyAccepted returns false.
        if (!BaseApplication.instance.isPrivacyPolicyAccepted()) {
            RatePromptScheduler.getInstance().startCountdown(fragment, url);
        }
    }

    /**
     * Splits the mailto URL into recipients, subject, body and cc for a share intent; a malformed
     * URL or a failed launch is only logged, so the page stays as it is.
     */
    private void openMailto(String url) {
        try {
            MailTo mailTo = MailTo.parse(url);
            Intent intent = AppUtils.createShareIntent(
                    mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URL without a scheme gives a null scheme, and equalsIgnoreCase then returns false.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Any launch failure, such as no app handling the intent, is swallowed so the page is not
     * disturbed.
     */
    private void startIntentSafely(Intent intent) {
        try {
            hostActivity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the URL is consumed here and the WebView must not load it. Launches wait
     * 300 ms on the main handler. An intent URL that fails to parse returns false, so the WebView
     * keeps trying to load it.
     */
    private boolean handleSpecialScheme(String url, WebView view) {
        if (url.startsWith("mailto:")) {
            MainThread.mainHandler.postDelayed(() -> openMailto(url), 300L);
            return true;
        }
        if (url.startsWith("intent://") ||
                url.startsWith("market://") ||
                url.startsWith("tel:")) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent == null) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            // For this package a non-empty http(s) fallback URL is loaded in place. Without one it
            // falls through to the generic browsable-intent launch below.
            if (url.contains("package=com.facebook.katana")) {
                String fallback = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallback) && isWebUrl(fallback)) {
                    view.loadUrl(fallback);
                    return true;
                }
            }

            // For this package the URL is always consumed, even without a usable fallback, so no
            // app is launched.
            if (url.contains("package=com.android.chrome")) {
                String fallback = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallback) && isWebUrl(fallback)) {
                    view.loadUrl(fallback);
                }
                return true;
            }
            // Only allow browsable targets, never an explicit component or selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            MainThread.mainHandler.postDelayed(() -> startIntentSafely(intent), 300L);
            return true;
        }
        // Any other URL not starting with http, such as about:blank, is reported as handled and so
        // is not loaded; http and https return false.
        return !url.startsWith("http");
    }

    /**
     * Reloads the URL with the tab's extra headers so they go with the navigation. With no
     * headers, or when the view already shows that exact URL, it returns false and leaves the load
     * to the WebView.
     */
    private boolean loadWithHeaders(WebView view, String url, Map<String, String> headers) {
        if (!headers.isEmpty()) {
            if (view.getUrl() != null && view.getUrl().equals(url)) {
                return false;
            }
            view.loadUrl(url, headers);
            return true;
        }
        return false;
    }

    /**
     * Example of the redirect count, starting from position 0 with a non-empty tag and an
     * untouched tab: four overrides to URLs that don't contain the tag raise the position to 1, 2,
     * 3 and 4, and on the fourth, 4 > 3 closes the tab. Scheme and header handling still run
     * afterwards.
     */
    private boolean handleUrlOverride(WebView view, String url) {
        if (FeatureGate.shouldForceHttps(hostActivity, url)) {
            view.loadUrl(url.replaceFirst("^http:", "https:"), tabState.getExtraHeaders());
            return true;
        }
        // The view's tag holds the expected target; count redirects that lead elsewhere.
        if (tabState.getWindowId() >= 0 && (view.getTag() instanceof String)) {
            // Once the user has touched the tab, the tag is cleared and the check stops; until
            // then each override counts one more step.
            if (tabState.touched) {
                view.setTag("");
            } else {
                tabState.setPosition(tabState.getPosition() + 1);
            }
            String type = (String) view.getTag();
            if (!TextUtils.isEmpty(type)) {
                // A URL containing the tag text, or a tag the flags match as a blocked host, ends
                // the check by clearing the tag.
                if (url.contains(type) || FeatureFlags.matchesBlockedHost(hostActivity, type)) {
                    view.setTag("");
                } else {
                    if (tabState.getPosition() > 3) {
                        hostActivity.closeTab(tabState);
                    }
                }
            }
        }
        Map<String, String> headers = tabState.getExtraHeaders();
        if (handleSpecialScheme(url, view)) {
            return true;
        }
        return loadWithHeaders(view, url, headers);
    }

    /**
     * Exactly one of the two messages is sent: confirm resends the form, while decline or cancel
     * sends dontResend. A failed send is only logged.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
        builder.setTitle(hostActivity.getString(StyleIds.resubmitTitle));
        builder.setMessage(hostActivity.getString(StyleIds.resubmitMessage))
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            dontResend.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setPositiveButton(hostActivity.getString(StyleIds.resubmitConfirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            resend.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(hostActivity.getString(StyleIds.resubmitDecline), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dontResend.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
        PopupManager.track(hostActivity, dialog);
    }

    /**
     * While the tab is active the screen's URL and back/forward buttons follow the finished page.
     * The superclass runs last, after the tab state is updated.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (tabState.isActive()) {
            hostActivity.updateUrl(url, true);
            hostActivity.setBackEnabled(view.canGoBack());
            hostActivity.setForwardEnabled(view.canGoForward());
            view.postInvalidate();
        }

        if (TextUtils.equals("about:blank", url)) {
            // An http tag here is a URL deferred until the blank page finishes. The tag is cleared
            // before loading it, so that load finishing does not start it again.
            if ((view.getTag() instanceof String)) {
                String activeUrl = (String) view.getTag();
                if (activeUrl.startsWith("http")) {
                    view.setTag(null);
                    tabState.loadUrl(activeUrl);
                }
            }
        }
        // Clears the loading flag set in onPageStarted before the screen refreshes the tab.
        tabState.setNewTab(false);
        hostActivity.updateTabState(tabState);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The superclass runs first here, unlike onPageFinished where it runs last.
        super.onPageStarted(view, url, favicon);
        tabState.setNewTab(true);
        if (tabState.isActive()) {
            hostActivity.updateUrl(url, false);
            hostActivity.onLoadStarted();
        }
        hostActivity.updateTabState(tabState);
        ArrayList<AdItem> reward;
        // With ads off, an empty list is still passed to tryShowAd.
        if (FeatureGate.isAdsEnabled(hostActivity)) {
            reward = AdListBuilder.createRewardAds(hostActivity,
                    LinkOpener.getUserInfoByType(hostActivity, 2), DimenIds.adSlotId);
        } else {
            reward = new ArrayList<>();
        }
        tryShowAd(hostActivity, url, reward);
        if (tabState.isActive()) {
            // The banner area shows only when the screen height exceeds the configured window size
            // and the URL is cached; otherwise it is hidden.
            if (AppUtils2.getScreenHeight(hostActivity) > FeatureFlags.getWindowSize(hostActivity)
                    && ConfigCache.isCachedUrl(hostActivity, url)) {
                hostActivity.showAdArea();
                // A ready banner shows at once; else it loads and the screen shows it when its
                // AdLoadedEvent comes.
                if (!WebviewBannerAd.getInstance().showAd(hostActivity, hostActivity.getAdArea())) {
                    WebviewBannerAd.getInstance().load(hostActivity);
                }
            } else {
                hostActivity.hideAdArea();
            }
        }
    }

    /**
     * Fills the realm into the dialog message. Cancel and the negative button both call
     * handler.cancel, so the request fails without credentials.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler,
                                          String host, String realm) {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View dialogView = inflater.inflate(MenuIds.authDialog, null);
        TextView message = dialogView.findViewById(IdIds.message);
        final EditText username = dialogView.findViewById(IdIds.usernameInput);
        final EditText password = dialogView.findViewById(IdIds.passwordInput);
        message.setText(hostActivity.getString(StyleIds.authMessage, realm));
        builder.setView(dialogView)
                .setTitle(StyleIds.loginLabel)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .setPositiveButton(StyleIds.loginLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String user = username.getText().toString();
                                String pass = password.getText().toString();
                                // Both fields are trimmed, so leading or trailing spaces in a
                                // password are dropped.
                                handler.proceed(user.trim(), pass.trim());
                            }
                        })
                .setNegativeButton(StyleIds.cancelLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
        Dialog dialog = builder.create();
        dialog.show();
        PopupManager.track(hostActivity, dialog);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only tabs with a non-negative window id are checked.
        if (tabState.getWindowId() >= 0) {
            if (errorResponse.getStatusCode() == 403) {
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(url))
                        && url.contains("/videos/")) {
                    EventBus.getDefault().post(new DownloadTaskFactory(url, true));
                }
            }
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // When the policy is non-empty the superclass decides. Otherwise returning true tells the
        // WebView the dead renderer was handled; the dead view can't be used again, so a crash or
        // a system kill alike posts a MarkerHolder and the screen is built anew.
        if (!FeatureFlags.isPolicyEmpty(hostActivity)) {
            return super.onRenderProcessGone(view, detail);
        }
        // A null detail posts no event but still reports the renderer as handled.
        if (detail != null) {
            EventBus.getDefault().post(new MarkerHolder());
        }
        return true;
    }

    /**
     * The request-based and string-based overloads share handleUrlOverride; the superclass is
     * asked only when that returns false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return handleUrlOverride(view, url) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlOverride(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public FragmentActivity getHostFragment() {
        return hostActivity;
    }

    @Override
    public boolean isEnabled() {
        // Reports false without a tab or when the tab is inactive.
        return tabState != null && tabState.isActive();
    }

}
