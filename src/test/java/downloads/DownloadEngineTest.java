/*
 * Tests the download engine started by DataHelper.openFile against a MockWebServer. Each test
 * queues replies, builds a Record for a server path and folder, starts the download and waits in
 * awaitEnd for a final status. The cases are a plain file, an M3U8 playlist whose segments are
 * joined into one file, a body cut short and resumed with a Range request after a connectivity
 * broadcast, a 404, a missing folder that falls back to the cache directory, and a temp path that
 * cannot be written. Successful cases expect status -3 and failing ones -1, together with the
 * state of the RecordStore and TaskRegistry singletons.
 */
package downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.config.TaskRegistry;
import app.data.RecordStore;
import app.download.DataHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/** The download engine as DataHelper.openFile starts it: HTTP into the record's file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private MockWebServer server;
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The folder is created here, so every test using it writes into a folder that exists.
        folder = new File(app.getFilesDir(), "dl");
        folder.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A fixed pattern: byte i is (i * 31 + seed) truncated, so seed 1 gives 1, 32, 63 and so on.
     * Different seeds give different bodies, so misplaced segments fail assertArrayEquals.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }

    /**
     * The label is the server URL and the summary is the file name; the tests expect the file at
     * directory/summary.
     */
    private Record record(String path, String name, File dir) {
        Record record = new Record();
        record.setLabel(server.url(path).toString());
        record.setSummary(name);
        record.setDirectory(dir.getAbsolutePath());
        record.setSortIndex(2);
        record.setState(1);
        return record;
    }

    /** Waits until the record's download has ended (completed, error or paused) and been handled. */
    private byte awaitEnd(Record record) throws InterruptedException {
        int id = DownloadStatusStore.generateId(record.getLabel(), record.getFilePath(app));
        // Polls for up to 500 rounds of 20 ms, about 10 s, idling the main looper so that
        // main-thread handling can run.
        for (int i = 0; i < 500; i++) {
            byte status = DownloadStatusStore.getInstance().getStatus(id);
            // The task leaves the registry once its end has been handled (record saved).
            boolean handled = !TaskRegistry.getInstance().getTasks().containsKey(record.getFilePath(app));
            // Returning on the status alone could come before the record is saved, which callers
            // check right after.
            if ((status == -3 || status == -1 || status == -2) && handled) return status;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("download did not end");
    }

    @Test
    public void mp4DownloadsIntoRecordFileAndRecordIsSavedFinished() throws Exception {
        byte[] body = bytes(40_000, 1);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)).addHeader("Content-Type", "video/mp4"));
        Record record = record("/clip.mp4", "clip.mp4", folder);

        DataHelper.openFile(app, record);

        assertEquals(-3, awaitEnd(record));
        assertArrayEquals(body, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        assertFalse(new File(folder, "clip.mp4.temp").exists());
        Record saved = RecordStore.getInstance().findByKey(app, record.getLabel());
        assertEquals(2, saved.getState());
        assertEquals(body.length, saved.getFileSize());
        // After the 404 this page is empty while getRecords still holds one record, so listPage
        // holds only finished records.
        assertEquals(1, RecordStore.getInstance().listPage(app, 20, 0).size());
    }

    @Test
    public void playlistSegmentsDownloadIntoOneFile() throws Exception {
        byte[] first = bytes(5_000, 2);
        byte[] second = bytes(7_000, 3);
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg0.ts\n#EXTINF:4,\nhttp://" + server.getHostName() + ":" + server.getPort() + "/hls/seg1.ts\n#EXT-X-ENDLIST\n"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(first)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(second)));
        Record record = record("/hls/index.m3u8", "show.ts", folder);

        DataHelper.openFile(app, record);

        assertEquals(-3, awaitEnd(record));
        byte[] all = Files.readAllBytes(new File(folder, "show.ts").toPath());
        byte[] expected = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, expected, first.length, second.length);
        assertArrayEquals(expected, all);
        // The first recorded request is the playlist itself.
        server.takeRequest();
        assertEquals("/hls/seg0.ts", server.takeRequest().getPath());
        assertEquals("/hls/seg1.ts", server.takeRequest().getPath());
    }

    @Test
    public void cutDownloadResumesWithRangeWhenNetworkComesBack() throws Exception {
        byte[] body = bytes(200_000, 4);
        // The socket is cut partway through the body, so the download ends in error with part of
        // the data in the temp file.
        server.enqueue(new MockResponse().setBody(new Buffer().write(body))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        Record record = record("/movie.mp4", "movie.mp4", folder);

        DataHelper.openFile(app, record);
        assertEquals(-1, awaitEnd(record));
        long have = new File(folder, "movie.mp4.temp").length();
        assertTrue(have > 0 && have < body.length);

        // The reply continues from the bytes already held; with 65536 bytes held, the header would
        // be "bytes 65536-199999/200000".
        server.enqueue(new MockResponse().setResponseCode(206)
                .addHeader("Content-Range", "bytes " + have + "-" + (body.length - 1) + "/" + body.length)
                .setBody(new Buffer().write(Arrays.copyOfRange(body, (int) have, body.length))));
        // The connectivity broadcast is what resumes the download; idling delivers it on the main
        // looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-3, awaitEnd(record));
        // Skips the cut first request, so the next one is the resume.
        server.takeRequest();
        RecordedRequest resumed = server.takeRequest();
        assertEquals("bytes=" + have + "-", resumed.getHeader("Range"));
        assertArrayEquals(body, Files.readAllBytes(new File(folder, "movie.mp4").toPath()));
    }

    @Test
    public void notFoundEndsInErrorWithoutFileOrFinishedRecord() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        Record record = record("/gone.mp4", "gone.mp4", folder);

        DataHelper.openFile(app, record);

        assertEquals(-1, awaitEnd(record));
        assertFalse(new File(folder, "gone.mp4").exists());
        // The failed record is still stored, but listPage leaves it out.
        assertEquals(1, RecordStore.getInstance().getRecords(app).size());
        assertTrue(RecordStore.getInstance().listPage(app, 20, 0).isEmpty());
    }

    @Test
    public void missingFolderFallsBackToStorageFolder() throws Exception {
        server.enqueue(new MockResponse().setBody("data"));
        // The "missing" folder is never created.
        Record record = record("/a.mp4", "a.mp4", new File(app.getFilesDir(), "missing"));

        DataHelper.openFile(app, record);

        assertEquals(-3, awaitEnd(record));
        // The file lands in the cache directory, and the record's path now points there.
        File file = new File(app.getCacheDir(), "a.mp4");
        assertEquals(file.getAbsolutePath(), record.getFilePath(app));
        assertEquals("data", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void fileThatCannotBeWrittenEndsInError() throws Exception {
        server.enqueue(new MockResponse().setBody("data"));
        // A directory at the temp path stops the engine from opening it as a file.
        new File(folder, "b.mp4.temp").mkdirs();
        Record record = record("/b.mp4", "b.mp4", folder);

        DataHelper.openFile(app, record);

        assertEquals(-1, awaitEnd(record));
        assertFalse(new File(folder, "b.mp4").exists());
        assertTrue(RecordStore.getInstance().listPage(app, 20, 0).isEmpty());
    }
}
