/*
 * Builds a feedback email and hands it to an email app. buildReport puts the header, app version,
 * device model, OS release, screen size, locale, time zone and one config value above the user's
 * message. sendReport attaches one of two cache files and starts the send intent. If no activity
 * handles it, sendReport tries again without pinning a package. prepareReport should run first: it
 * logs the report and zips the secondary cache file into the primary one, which sendReport
 * attaches when it is recent enough. sendIfPending is separate and consumes a static success flag
 * to show a rate prompt.
 */
package app.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import free.video.downloader.freevideodownloader.R;
import app.picker.model.PickerViewModel;
import app.prompts.DefaultRatePrompt;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;
import app.webvideo.bridge.ConfigStore;

public class FeedbackMailer {

    /**
     * Used twice: as the start of the report text after two substring replacements, and as the
     * third argument to AppUtils2.getFileUri when building the attachment URI.
     */
    private String reportHeader;
    private String recipient;

    public FeedbackMailer(String reportHeader, String recipient) {
        this.reportHeader = reportHeader;
        this.recipient = recipient;
    }

    /**
     * Returns what the rate prompt's show reported, or false when the flag was not set.
     */
    public static boolean sendIfPending(Context ctx) {
        boolean handled = false;
        if (PickerViewModel.succeeded) {
            DefaultRatePrompt prompt = new DefaultRatePrompt();
            handled = prompt.show(ctx);
        }
        // The flag is cleared even if the prompt was not shown, so one success gives at most one
        // prompt attempt.
        PickerViewModel.succeeded = false;
        return handled;
    }

    /**
     * Returns an empty string when the package lookup throws, so the report is still built.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The report has three detail lines, a blank line, then the message; the separators between
     * values come from decoded strings.
     */
    private String buildReport(Context context, String message) {
        String addressHeader = reportHeader
                .replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")).
                        replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
        // The version name is passed through FileActions.loadAssetValue, and what that returns
        // goes into the report.
        return addressHeader + StringDecryptor.decodeString("", "") + FileActions.loadAssetValue(context, getVersionName(context)) + "\n"
                + Build.MODEL + StringDecryptor.decodeString("", "") + Build.VERSION.RELEASE + StringDecryptor.decodeString("", "")
                + context.getResources().getDisplayMetrics().widthPixels + StringDecryptor.decodeString("", "") + context.getResources().getDisplayMetrics().heightPixels + "\n"
                + context.getResources().getConfiguration().locale.getLanguage() +
                StringDecryptor.decodeString("", "") + context.getResources().getConfiguration().locale.getCountry() +
                StringDecryptor.decodeString("", "") + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) +
                StringDecryptor.decodeString("", "") + ConfigStore.getInstance().getValue(context,
                StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")) + "\n\n" + message;
    }

    /**
     * Returns clientFound, which starts true; only the inner catch changes it, setting it to
     * started, and started is true only once the first startActivity has returned.
     */
    public boolean sendReport(Context context, String message) {
        boolean clientFound = true;
        boolean started = false;
        ArrayList<Uri> attachments = new ArrayList<>();
        File outFile = CacheLocator.getInstance().getPrimaryCacheFile(context);
        File revereFile = CacheLocator.getInstance().getSecondaryCacheFile(context);
        File lastFile = null;
        // The primary file wins only if it exists and its modification time is within 2 * 60 *
        // 1000 = 120000 ms of the secondary's. At 90 s apart the primary is attached; at 3 minutes
        // the secondary is attached if it exists. Otherwise nothing is attached.
        if (outFile.exists() && Math.abs(outFile.lastModified() - revereFile.lastModified()) < 2 * 60 * 1000)
            lastFile = outFile;
        else if (revereFile.exists())
            lastFile = revereFile;
        // With no file chosen the attachment list stays empty, but it is still put on the intent.
        if (lastFile != null) {
            Uri fileUri = AppUtils2.getFileUri(context, lastFile, reportHeader);
            attachments.add(fileUri);
        }
        try {
            Intent emailIntent = new Intent(StringDecryptor.decodeString("", ""));
            emailIntent.setType(StringDecryptor.decodeString("", ""));
            emailIntent.putExtra(StringDecryptor.decodeString("", ""), new String[]{recipient});
            emailIntent.putExtra(StringDecryptor.decodeString("", ""), context.getString(R.string.feedbackSubject));
            emailIntent.putExtra(StringDecryptor.decodeString("", ""), buildReport(context, message));
            // The read grant lets the receiving app open the attachment URI, and NEW_TASK is
            // needed because the context may not be an Activity.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putParcelableArrayListExtra(StringDecryptor.decodeString("", ""), attachments);
            // Pins the intent to the first of two packages found installed; if neither is
            // installed, any matching app can take it.
            if (AppUtils2.isPackageInstalled(context, StringDecryptor.decodeString("", ""))) {
                emailIntent.setPackage(StringDecryptor.decodeString("",
                        ""));
            } else if (AppUtils2.isPackageInstalled(context, StringDecryptor.decodeString("", ""))) {
                emailIntent.setPackage(StringDecryptor.decodeString("",
                        ""));
            }
            context.startActivity(emailIntent);
            started = true;
            // The sample rate is saved only after a successful start and only when the SDK flag is
            // on.
            if (FeatureFlags.isSdkEnabled(context)) {
                RemoteConfig.getInstance(context).setSampleRate(FeatureFlags.getPoolSize(context));
                RemoteConfig.getInstance(context).saveConfig(context);
            }
        } catch (ActivityNotFoundException anfe2) {
            ErrorReporter.getInstance().logException(context, anfe2);
            anfe2.printStackTrace();
            try {
                anfe2.printStackTrace();
                final Intent emailIntent = new Intent(StringDecryptor.decodeString("", ""));
                emailIntent.setType(StringDecryptor.decodeString("", ""));
                emailIntent.putExtra(StringDecryptor.decodeString("", ""), new String[]{recipient});
                emailIntent.putExtra(StringDecryptor.decodeString("", ""), context.getString(R.string.feedbackSubject));
                emailIntent.putExtra(StringDecryptor.decodeString("", ""), buildReport(context, message));
                emailIntent.putParcelableArrayListExtra(StringDecryptor.decodeString("", ""), attachments);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(emailIntent);
                RemoteConfig.getInstance(context).setSampleRate(FeatureFlags.getPoolSize(context));
                RemoteConfig.getInstance(context).saveConfig(context);
            } catch (ActivityNotFoundException anfe) {
                // Reached only when both starts failed, so clientFound becomes false here unless
                // started was already set.
                clientFound = started;
                ErrorReporter.getInstance().logException(context, anfe2);
                anfe.printStackTrace();
            }
        }
        return clientFound;
    }

    /**
     * Logs the full report text and then rebuilds the primary cache file, which makes it fresh for
     * the two-minute check in sendReport.
     */
    public void prepareReport(Context context, String message) {
        ErrorLogger.logMessage(context, buildReport(context, message));
        File containFile = CacheLocator.getInstance().getPrimaryCacheFile(context);
        // The old archive is removed first so that a failed zip cannot leave a stale file behind.
        if (containFile.exists())
            containFile.delete();
        // If zipping fails, any partial primary file is deleted, so sendReport falls back to the
        // secondary file.
        if (!new FileZipper().zipFile(CacheLocator.getInstance().getSecondaryCacheFile(context), CacheLocator.getInstance().getPrimaryCacheFile(context))) {
            containFile = CacheLocator.getInstance().getPrimaryCacheFile(context);
            if (containFile.exists())
                containFile.delete();
        }
    }

}
