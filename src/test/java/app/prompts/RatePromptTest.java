/*
 * Drives the rate prompt from the files screen end to end under Robolectric: a RateFileLife
 * observer on a bare activity shows the prompt on resume, and its negative button goes through the
 * listener to FeedbackLauncher, which starts FeedbackActivity, whose send button starts a mail
 * intent. RatePrompt.maybeShowRatePrompt is then called directly to test the once-a-day schedule
 * against the process-wide RemoteConfig: it refuses right after the first prompt and shows again
 * once the last report time is two days back. The static RateFileLife.ratePromptPending flag and
 * the shared RemoteConfig must both be set before the controller resumes the activity.
 */
package app.prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.RateFileLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.RemoteConfig;
import app.download.FeedbackLauncher;
import free.video.downloader.activity.FeedbackActivity;
import app.listener.ContextIntStringListener;
import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatePromptTest {

    @Test
    public void filesScreenRatePromptLeadsToFeedbackOrStoreOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        // Collects each number the listener receives, so the test can tell which answers reached
        // the feedback path.
        List<Integer> feedback = new ArrayList<>();
        FeedbackLauncher launcher = new FeedbackLauncher();
        // Listens as the files screen does: feedback goes to the feedback screen.
        ContextIntStringListener listener = (Context context, int number, String s) -> {
            feedback.add(number);
            launcher.onEvent(context, number, s);
        };

        // A user who has never been asked to rate (the config is kept for the whole process).
        RemoteConfig config = RemoteConfig.getInstance(app);
        config.setLastReportTime(0);
        config.setPollInterval(0);
        config.setRetryDelay(0);
        config.setSampleRate(0);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        // The observer receives the start and resume events that the controller sends below.
        activity.getLifecycle().addObserver(new RateFileLife(activity, "rate", listener));
        RateFileLife.ratePromptPending = true;
        controller.start().resume();
        // Runs work posted to the main looper, so the dialog is showing before getLatestDialog
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();

        // First prompt: "not really" hands over to feedback.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.prefs_rate_negative).performClick();
        assertEquals(1, feedback.size());
        // The negative answer must reach the listener as the number 5, which the launcher turns
        // into the feedback screen start.
        assertEquals(5, (int) feedback.get(0));
        assertFalse(RateFileLife.ratePromptPending);
        Intent toFeedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
        // The feedback intent carries the launcher's address under the "email" extra.
        assertEquals(FeedbackLauncher.getFeedbackEmail(), toFeedback.getStringExtra("email"));

        // The feedback screen hands the written text to the mail app.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
        ((EditText) screen.findViewById(R.id.dl_feedback_text)).setText("It stops at 99%");
        // Sending must start a mail intent flagged FLAG_ACTIVITY_NEW_TASK and finish the feedback
        // screen.
        screen.findViewById(R.id.dl_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertNotNull(mail);
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());

        // The schedule allows one prompt a day.
        assertFalse(new RatePrompt().maybeShowRatePrompt(activity, listener, false));

        // A day later a happy answer opens the store page.
        config.setLastReportTime(System.currentTimeMillis() - 2 * 86400000L);
        // Robolectric's package manager resolves nothing for this market URI unless a handler is
        // registered, so a store activity is added for it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.example";
        info.activityInfo.name = "StoreActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
        assertTrue(new RatePrompt().maybeShowRatePrompt(activity, listener, false));
        // The happy answer must start an ACTION_VIEW intent with the market scheme.
        ShadowDialog.getLatestDialog().findViewById(R.id.prefs_rate_positive).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market", started.getData().getScheme());
        // The happy answer does not call the listener, so the list still holds only the first
        // answer.
        assertEquals(1, feedback.size());
    }
}
