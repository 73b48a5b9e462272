/*
 * Puts a link on the Robolectric clipboard, reads it back through ClipboardHelper, clears it, and
 * expects an empty string from the next read. The test config swaps in a plain Application for the
 * app's own application class.
 */
package app.clipboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipboardHelperTest {

    @Test
    public void copiedLinkIsReadOnceAndThenCleared() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("URL", "https://example.org/v/clip.mp4"));

        assertEquals("https://example.org/v/clip.mp4", ClipboardHelper.getClipboardText(app, clipboard));
        ClipboardHelper.clearClipboard(app, clipboard);
        // After clearing, the helper returns an empty string rather than null.
        assertEquals("", ClipboardHelper.getClipboardText(app, clipboard));
    }
}
