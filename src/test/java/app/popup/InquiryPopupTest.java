/*
 * Checks that the inquiry popup manager shows one inquiry at a time. A second show while one is up
 * still returns true but leaves the first inquiry's text in place. The danger button answers with
 * a single cancel and closes the sheet.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.inquiry.PopupAction;
import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InquiryPopupTest {

    @Test
    public void oneInquiryAtATimeAndNoCancelsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InquiryPopupManager popups = InquiryPopupManager.getInstance();
        // The manager is a singleton, so reset clears any inquiry left over from an earlier test.
        popups.reset();
        List<String> answers = new ArrayList<>();
        InquiryPopupManager.PopupListener listener = new InquiryPopupManager.PopupListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };

        // One inquiry at a time: a second one does not replace the first; "no" cancels it.
        assertTrue(popups.show(activity, PopupAction.CONTINUE_PLAY, listener));
        // Idling lets the first sheet show before the second request arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popups.show(activity, PopupAction.START_PLAY, listener));
        shadowOf(Looper.getMainLooper()).idle();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.prefs_inquiry_description);
        // The text is still the continue-play one from the first show, not start-play.
        assertEquals(activity.getString(R.string.prefs_inquiry_continue_play), description.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.prefs_inquiry_confirm_danger_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answers.get(0));
        // Exactly one answer: closing the sheet fires one callback, not one for each show call.
        assertEquals(1, answers.size());
        assertFalse(popups.isShowing());
    }
}
