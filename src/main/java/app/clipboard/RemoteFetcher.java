/*
 * Fills in the byte size of a MediaInfo from the network and reports it through
 * DownloadCallbacks.callback. fetch is the entry point: it returns early when a size is already
 * known, and otherwise sets the size to -1 as a pending marker and hands the work to TaskExecutor.
 * On that task, dispatch sends items with a JSON payload to refreshCached, which estimates size
 * from a playlist, and all other items to syncFromNetwork, which reads response headers and may
 * expand the item into stream entries in DownloadCache.
 */
package app.clipboard;

import app.http.HttpRequest;
import app.http.HttpResponse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import app.extractor.VideoSiteRouter;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.playlist.PlaylistInfo;
import app.callbacks.DownloadCallbacks;
import app.net.HttpClient;

public class RemoteFetcher {

    /**
     * Sends a GET to the payload URL and takes the size from one header, falling back to a second
     * header when the first parses to zero. The finally block turns a size still at the -1 marker
     * into 0, so callers see a settled value even when the request throws.
     */
    private void syncFromNetwork(Context context, MediaInfo info) {
        // Set only after a successful response whose MIME header matches one of two values, and
        // read after the try, so stream expansion runs outside the request's error handling.
        boolean isMassive = false;
        try {
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                    .setUrl(info.getPayload())
                    .get();

            if (!TextUtils.isEmpty(info.getEffectiveName())) {
                builder = builder.addHeader(StringDecryptor.decodeString("", ""), info.getEffectiveName());
            }

            if (!TextUtils.isEmpty(info.getTag())) {
                builder = builder.addHeader(StringDecryptor.decodeString("", ""), info.getTag());
            }

            HttpRequest request = builder.build();
            final HttpResponse response = HttpClient.getDefault().newCall(request).execute();
            if (response.isSuccessful()) {
                long size = Long.parseLong(response.getHeader(StringDecryptor.decodeString("", ""),
                        StringDecryptor.decodeString("", "")));
                if (size == 0) {
                    size = Long.parseLong(response.getHeader(StringDecryptor.decodeString("", ""),
                            StringDecryptor.decodeString("", "")));
                }
                // A zero or negative parse leaves the size untouched; the finally block then
                // resets the -1 marker to 0.
                if (size > 0) {
                    info.setSize(size);

                    if (DownloadCallbacks.callback != null) {
                        DownloadCallbacks.callback.onTaskUpdated(info);
                    }
                }
                final String mime = response.getHeader(StringDecryptor.decodeString("", ""));
                if (!TextUtils.isEmpty(mime)) {
                    if (mime.equalsIgnoreCase(StringDecryptor.decodeString("", "")) ||
                            mime.equalsIgnoreCase(StringDecryptor.decodeString("", ""))) {
                        isMassive = true;
                    }
                }
            }
            // Skipped when an exception is thrown earlier in the try block.
            response.close();
        } catch (final Throwable t) {
            t.printStackTrace();
        } finally {
            if (info.getSize() < 0) {
                info.setSize(0);

                if (DownloadCallbacks.callback != null) {
                    DownloadCallbacks.callback.onTaskUpdated(info);
                }
            }
        }

        if (isMassive) {
            final ArrayList<JsonRequestBuilder> list = PlaylistParser.fetchStreamList(context, info.getPayload(),
                    info.getEffectiveName(), info.getTag(), info.getResolutionText());
            if (list != null) {
                for (JsonRequestBuilder b : list) {
                    // Entries with no timestamps are dropped; each kept one becomes its own
                    // MediaInfo carrying the parent's base name and title, with its unit id as
                    // subtitle.
                    if (b.getTimestampCount() > 0) {
                        final MediaInfo item = ClipboardHelper.buildVideoFormat(b.toJsonString(), info.getBaseName(),
                                info.getTitle(), b.getCount(), 0, "");
                        item.setSubtitle(b.getUnitId());
                        // addIfAbsent keeps repeated expansions of the same list from adding the
                        // same entry twice.
                        DownloadCache.getInstance().addIfAbsent(context, item);
                    }
                }
            }
        }
    }

    /**
     * Failures, an empty playlist or an empty base URL all return with the size unchanged, so it
     * stays at the -1 marker set by fetch.
     */
    private void refreshCached(Context context, MediaInfo info) {
        try {
            final PlaylistInfo pl = new PlaylistInfo(info.getPayload());
            int count = pl.getCount();
            if (count == 0) {
                return;
            }

            // A master playlist's count is halved before being used as the segment count.
            if (pl.isMaster()) {
                count = count / 2;
            }

            String base;
            if (pl.isMaster()) {
                base = pl.getMasterUrl();
            } else {
                base = pl.getMediaUrl();
            }

            if (TextUtils.isEmpty(base)) {
                return;
            }

            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                    .setUrl(base)
                    .addHeader(StringDecryptor.decodeString("", ""),
                            StringDecryptor.decodeString("", ""));

            if (!TextUtils.isEmpty(info.getEffectiveName())) {
                builder = builder.addHeader(StringDecryptor.decodeString("", ""), info.getEffectiveName());
            }

            if (!TextUtils.isEmpty(info.getTag())) {
                builder = builder.addHeader(StringDecryptor.decodeString("", ""), info.getTag());
            }

            if (!TextUtils.isEmpty(info.getResolutionText())) {
                builder = builder.addHeader(StringDecryptor.decodeString(
                        "", ""), info.getResolutionText());
            }

            if (!TextUtils.isEmpty(PlaylistParser.customHeader)) {
                if (VideoSiteRouter.isNetflavUrl(context, info.getBaseName())) {
                    builder = builder.addHeader(StringDecryptor.decodeString("", ""), PlaylistParser.customHeader);
                }
            }

            HttpRequest request = builder.build();
            // Android Q and later use the default client; older releases use the legacy one.
            final boolean isModern = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            final HttpResponse response;

            if (isModern) {
                response = HttpClient.getDefault().newCall(request).execute();
            } else {
                response = HttpClient.getLegacy().newCall(request).execute();
            }

            if (response.isSuccessful()) {
                final String size = response.getHeader(StringDecryptor.decodeString("", ""));
                // A successful response without this header marks the item as streaming rather
                // than giving it a size.
                if (TextUtils.isEmpty(size)) {
                    info.setStreaming(true);
                } else {
                    // Estimate the total size from one segment's size, plus a fifth as margin
                    final int index = size.indexOf('/');
                    // With a value like "0-99/2000", total is "2000"; with no slash, indexOf gives
                    // -1 and the whole string is parsed.
                    final String total = size.substring(index + 1);
                    long s = Long.parseLong(total);
                    // Integer division: for 5 segments, count becomes 6, and a total of 2000 gives
                    // a size of 12000; for 4 segments, count/5 is 0, so no margin is added.
                    count = count + (count / 5);
                    s = s * count;

                    info.setSize(s);

                    if (DownloadCallbacks.callback != null) {
                        DownloadCallbacks.callback.onTaskUpdated(info);
                    }
                }
            }
            response.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void dispatch(MediaInfo info, Context context) {
        if (info.hasJsonPayload()) {
            refreshCached(context, info);
        } else {
            syncFromNetwork(context, info);
        }
    }

    /**
     * A size above 0 means the work is already done, so the listener is told again and nothing is
     * fetched.
     */
    public void fetch(Context context, MediaInfo info) {
        if (info != null && info.getSize() > 0) {
            if (DownloadCallbacks.callback != null) {
                DownloadCallbacks.callback.onTaskUpdated(info);
            }
            return;
        }

        // The -1 marker stays in place until syncFromNetwork's finally block or refreshCached's
        // success path replaces it.
        info.setSize(-1);

        // Runs the network work as a TaskExecutor task, so fetch returns before any request
        // finishes.
        TaskExecutor.getInstance().submit(() -> dispatch(info, context));
    }
}
