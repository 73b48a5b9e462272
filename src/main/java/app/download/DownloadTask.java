/*
 * Runs one HTTP download on the thread that calls run and reports each status change to the
 * listener on that same thread. run creates the target folder, takes the playlist or single-file
 * path, then renames the temp file and drops the segment progress file. downloadRange and copy
 * stream the bytes while updating volatile counters that other threads read. pause only sets a
 * flag that copy and the segment loop check, so a paused run ends at -2 and leaves the temp file
 * for a later run to resume.
 */
package app.download;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: reads its URL over HTTP into a ".temp" file beside the target (see
 * MessageFormatter.formatPath), resuming with a Range request from the bytes already there, and
 * renames it to the target when done. A playlist (m3u8) downloads its segments, in order, into
 * the one file; a ".seg" file beside it keeps how many segments are complete.
 * Status bytes: 1 pending, 6 started, 2 connected, 3 progress, -3 completed, -1 error, -2 paused.
 */
public class DownloadTask implements Runnable {
    public interface Listener {
        void onStatus(DownloadTask task);
    }

    private final Context context;
    private final int id;
    private final String url;
    private final String path;
    private final Record record;
    private final OkHttpClient client;
    private final Listener listener;
    /**
     * Stays 1 (pending) until run starts.
     */
    private volatile byte status = 1;
    private volatile long downloadedBytes;
    /**
     * Set to -1 while unknown, either because the response had no content length or because a
     * playlist has not finished.
     */
    private volatile long totalBytes;
    /**
     * KiB per second averaged since the current copy began, refreshed at most every 300 ms.
     */
    private volatile int speedKb;
    private volatile boolean paused;
    private volatile Exception error;

    public DownloadTask(Context context, int id, String url, String path, Record record, OkHttpClient client, Listener listener) {
        this.context = context;
        this.id = id;
        this.url = url;
        this.path = path;
        this.record = record;
        this.client = client;
        this.listener = listener;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getPath() { return path; }
    /** Key of the speed samples: the target path. */
    public String getTaskKey() { return path; }
    public Record getRecord() { return record; }
    public Record getExtra() { return record; }
    public Record getData() { return record; }
    public Record getTag() { return record; }
    public byte getStatus() { return status; }
    public long getDownloadedBytes() { return downloadedBytes; }
    public long getTotalBytes() { return totalBytes; }
    public long getFileSize() { return totalBytes; }
    public int getSpeedKb() { return speedKb; }
    public Exception getError() { return error; }
    public Context getContext() { return context; }

    /** Stops the transfer at the next read; the bytes so far stay for a resume. */
    public void pause() {
        paused = true;
    }

    public static String tempPath(String path) {
        return path + ".temp";
    }

    /**
     * The listener runs synchronously on the downloading thread after the status is written, so a
     * slow listener slows the transfer.
     */
    private void setStatus(byte newStatus) {
        status = newStatus;
        if (listener != null) listener.onStatus(this);
    }

    @Override
    public void run() {
        // Resetting the flags lets the same task object be run again after a pause or an error.
        paused = false;
        error = null;
        setStatus((byte) 6);
        File target = new File(path);
        File temp = new File(tempPath(path));
        try {
            File dir = target.getParentFile();
            // A failed mkdirs only counts as an error when the folder still does not exist.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            if (isPlaylist(url)) {
                downloadPlaylist(HttpUrl.get(url), temp);
            } else {
                downloadRange(url, temp, false);
            }
            // Checked before the rename so that a partial temp file never becomes the target.
            if (paused) {
                setStatus((byte) -2);
                return;
            }
            // An existing target is removed first, because File.renameTo onto an existing file is
            // platform dependent.
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            // Removing the progress file makes a later download to the same path start from the
            // first segment.
            new File(path + ".seg").delete();
            downloadedBytes = target.length();
            totalBytes = downloadedBytes;
            setStatus((byte) -3);
        } catch (Exception e) {
            error = e;
            // An exception thrown after a pause was requested is reported as paused rather than as
            // an error.
            setStatus(paused ? (byte) -2 : (byte) -1);
        }
    }

    private static boolean isPlaylist(String url) {
        HttpUrl u = HttpUrl.parse(url);
        // Only the path is checked, without regard to case, so "…/index.M3U8?x=1" counts as a
        // playlist.
        return u != null && u.encodedPath().toLowerCase().endsWith(".m3u8");
    }

    /**
     * Appends the body of url to file, asking only for the bytes after those already in it. With
     * segment true the known total grows by each body instead of being the whole file's length.
     */
    private void downloadRange(String url, File file, boolean segment) throws IOException {
        long have = file.exists() ? file.length() : 0;
        Request.Builder rb = new Request.Builder().url(url);
        // Segments never send Range: each one is a whole new body appended after the earlier ones.
        if (have > 0 && !segment) rb.header("Range", "bytes=" + have + "-");
        try (Response response = client.newCall(rb.build()).execute()) {
            // A 416 while bytes are already on disk is taken as a finished file of those bytes.
            if (response.code() == 416 && have > 0) {
                downloadedBytes = totalBytes = have;
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            // Only a 206 appends. For example, with 5000 bytes on disk, a 206 of 7000 bytes gives
            // a total of 12000 starting at 5000, while a 200 of 12000 bytes truncates the file and
            // writes again from 0.
            boolean append = have > 0 && response.code() == 206;
            if (!segment) {
                if (!append) have = 0;
                long length = body.contentLength();
                totalBytes = length >= 0 ? have + length : -1;
                downloadedBytes = have;
            }
            setStatus((byte) 2);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                // For a segment, have is the file length so far, so the earlier segments stay.
                out.setLength(segment || append ? have : 0);
                out.seek(out.length());
                copy(in, out);
            }
        }
    }

    /**
     * The flag is checked before each read, so a pause takes hold within one 16 KiB buffer.
     * lastReport starts at 0, so the first read reports at once. For example, 614400 bytes in 2000
     * ms gives 614400*1000/2000/1024 = 300.
     */
    private void copy(InputStream in, RandomAccessFile out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long started = System.currentTimeMillis();
        long startBytes = downloadedBytes;
        long lastReport = 0;
        int n;
        while (!paused && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            downloadedBytes += n;
            long now = System.currentTimeMillis();
            if (now - lastReport >= 300) {
                lastReport = now;
                long elapsed = Math.max(1, now - started);
                speedKb = (int) ((downloadedBytes - startBytes) * 1000 / elapsed / 1024);
                setStatus((byte) 3);
            }
        }
    }

    /**
     * The .seg file holds "segmentsDone bytesDone", for example "12 3456789". It is used only when
     * the temp file also exists. A malformed or short line, including a missing second part,
     * restarts the playlist from segment 0.
     */
    private void downloadPlaylist(HttpUrl playlistUrl, File temp) throws IOException {
        List<HttpUrl> segments = readPlaylist(playlistUrl);
        File progress = new File(path + ".seg");
        int done = 0;
        long doneBytes = 0;
        if (progress.exists() && temp.exists()) {
            String[] parts = app.config.FileStorage.readFile(progress.getPath()).trim().split(" ");
            try {
                done = Integer.parseInt(parts[0]);
                doneBytes = Long.parseLong(parts[1]);
            } catch (RuntimeException e) {
                done = 0;
                doneBytes = 0;
            }
        }
        try (RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
            // Cuts off the bytes of a segment that was only partly written.
            out.setLength(doneBytes);
        }
        downloadedBytes = doneBytes;
        totalBytes = -1;
        for (int i = done; i < segments.size() && !paused; i++) {
            downloadRange(segments.get(i).toString(), temp, true);
            if (paused) break;
            // Written after each full segment as the count so far and the file length.
            app.config.FileStorage.writeFile((i + 1) + " " + temp.length(), progress.getPath());
        }
        // Only a complete run fixes the total, which then equals the bytes written.
        if (!paused) totalBytes = downloadedBytes;
    }

    /** The media segments of a playlist; a master playlist is followed to its first stream. */
    private List<HttpUrl> readPlaylist(HttpUrl playlistUrl) throws IOException {
        String text;
        try (Response response = client.newCall(new Request.Builder().url(playlistUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + playlistUrl);
            }
            text = response.body().string();
        }
        List<HttpUrl> segments = new ArrayList<>();
        boolean streamNext = false;
        // URI lines are resolved against the playlist URL, and lines that cannot be resolved are
        // skipped. After #EXT-X-STREAM-INF, the next URI recurses instead of being added as a
        // segment.
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamNext = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                HttpUrl resolved = playlistUrl.resolve(line);
                if (resolved == null) continue;
                if (streamNext) {
                    return readPlaylist(resolved);
                }
                segments.add(resolved);
            }
        }
        // An empty list ends the download through run's error path as status -1.
        if (segments.isEmpty()) {
            throw new IOException("no segments in " + playlistUrl);
        }
        return segments;
    }
}
