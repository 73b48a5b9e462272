package loader;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The config host of a test served on this machine: start() runs the server (after the test has
 * queued its answers) and points ConfigLoader at it; after the test the server stops and the
 * host the test found is back.
 */
public class LocalConfigHost extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private String previous;

    @Override
    protected void before() {
        previous = System.getProperty(ConfigLoader.HOST_PROPERTY);
    }

    public void start() throws IOException {
        server.start();
        System.setProperty(ConfigLoader.HOST_PROPERTY, server.url("/").toString());
    }

    @Override
    protected void after() {
        if (previous == null) System.clearProperty(ConfigLoader.HOST_PROPERTY);
        else System.setProperty(ConfigLoader.HOST_PROPERTY, previous);
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
