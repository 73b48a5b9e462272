/*
 * Tests the BrowserWebView singleton as the history store through clear, add, getAll and remove.
 * Four adds leave two items newest first: an about:blank visit with an empty title is left out,
 * and a repeated URL replaces its old entry.
 */
package browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import model.HistoryItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryStoreTest {

    @Test
    public void visitsListNewestFirstAndDeleteAndClearChangeTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserWebView store = BrowserWebView.getInstance();
        // Starts from an empty store so that the counts below hold.
        store.clear(app);
        store.add(app, "First", "https://first.example/");
        store.add(app, "Second", "https://second.example/");
        // This visit is absent from the results, since the list holds only the two real pages.
        store.add(app, "", "about:blank");
        // A second visit to a page moves it to the top with its new title.
        store.add(app, "First again", "https://first.example/");

        List<HistoryItem> items = store.getAll(app);
        assertEquals(2, items.size());
        assertEquals("https://first.example/", items.get(0).getUrl());
        assertEquals("First again", items.get(0).getTitle());
        assertEquals("https://second.example/", items.get(1).getUrl());

        store.remove(app, "https://first.example/");
        items = store.getAll(app);
        assertEquals(1, items.size());
        assertEquals("https://second.example/", items.get(0).getUrl());

        store.clear(app);
        assertTrue(store.getAll(app).isEmpty());
    }
}
