/*
 * Serves a config through LocalConfigHost and runs ConfigLoader.init. It checks that the config's
 * user agent and sample count reach UserAgentUtil and FeatureFlags. It then shuts the server down
 * and runs init again to show that the same values come from the cache. A plain Application keeps
 * the app's own startup from loading config first.
 */
package loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.clipboard.UserAgentUtil;
import app.config.FeatureFlags;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigLoaderTest {
    @Rule
    public final LocalConfigHost host = new LocalConfigHost();
    /**
     * The same server object the rule owns, so answers can be queued before start().
     */
    private final MockWebServer server = host.server;

    @Test
    public void configFromHostReachesCallersAndSurvivesRestartFromCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("{\"user_agent\":\"TestAgent/1\",\"min_samples\":7}"));
        host.start();

        ConfigLoader.init(app);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/common_config.json", request.getPath());
        // init fetches in the background, so the test polls for up to five seconds until the new
        // user agent shows.
        long end = System.currentTimeMillis() + 5000;
        while (!"TestAgent/1".equals(UserAgentUtil.getUserAgent(app)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("TestAgent/1", UserAgentUtil.getUserAgent(app));
        assertEquals(7, FeatureFlags.getMinSamples(app));

        // Next start with the host down: the cached config is served.
        server.shutdown();
        // Checked right after init with no polling: the cached values are available at once even
        // with the host down.
        ConfigLoader.init(app);
        assertEquals("TestAgent/1", UserAgentUtil.getUserAgent(app));
        assertEquals(7, FeatureFlags.getMinSamples(app));
    }
}
