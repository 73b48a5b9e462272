/*
 * Serves a config with two more-apps entries, one with a package and one with a URL. It waits for
 * ConfigLoader to store that config, then opens FamilyAppsActivity and checks the list and what
 * each tap opens.
 */
package ltd.sd.moreapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.remote.JsonConfig;
import free.video.downloader.activity.FamilyAppsActivity;
import free.video.downloader.freevideodownloader.R;
import loader.ConfigLoader;
import loader.LocalConfigHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreAppsTest {
    @Rule
    public final LocalConfigHost host = new LocalConfigHost();
    private final MockWebServer server = host.server;

    @Test
    public void listsTheAppsOfTheServedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("{\"more_apps\":["
                + "{\"name\":\"Music Player\",\"desc\":\"Plays music\",\"package\":\"com.example.music\"},"
                + "{\"name\":\"File Manager\",\"desc\":\"Files\",\"url\":\"https://example.com/files\"}]}"));
        // Started after the answer is queued and before init, so init asks this server.
        host.start();
        ConfigLoader.init(app);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until the background fetch has put the more_apps array into
        // the stored config.
        while (JsonConfig.get(app).optJSONArray("more_apps") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        FamilyAppsActivity screen = Robolectric.buildActivity(FamilyAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.family_list);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the row view straight from the adapter, because the list itself has not been laid
        // out.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.family_app_name);
        assertEquals("Music Player", name.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // An entry with a package opens as a market details link for that package.
        assertEquals("market://details?id=com.example.music", open.getDataString());
        list.performItemClick(null, 1, 1);
        // An entry with a URL opens that URL unchanged.
        assertEquals("https://example.com/files", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
