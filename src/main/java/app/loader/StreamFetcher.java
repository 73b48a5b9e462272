/*
 * Fetches one resource and decodes it into a value of type T. Construction records a start time
 * and wraps the given factory in a request. load opens that request, streams the response
 * described by the data spec through the supplied decoder, and keeps the result for getData. The
 * Uri, headers and content length are read straight from the request, so they reflect its state at
 * the moment they are asked for.
 */
package app.loader;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.fetch.DataSpec;
import app.fetch.DownloadTaskFactory;
import app.fetch.FetchContext;
import app.fetch.MarketLauncher;
import app.record.RecordFragment;
import app.util.IoUtils;
import app.util.UriHelper;

public final class StreamFetcher<T> implements Loader.Cleanable {

    public interface StreamDecoder<T> {
        T decode(Uri uri, InputStream inputStream) throws IOException;
    }

    public final int priority;
    public final DataSpec dataSpec;
    public final long startTime;

    private final MarketLauncher request;
    private final StreamDecoder<? extends T> decoder;
    /**
     * Volatile, so a thread calling getData sees the value written by load on another thread; it
     * stays null until a load finishes decoding.
     */
    private volatile T data;

    public StreamFetcher(DownloadTaskFactory dataSource,
                         Uri uri, int priority,
                         StreamDecoder<? extends T> decoder) {
        this(dataSource, new DataSpec.Builder()
                .setUri(uri)
                .setFlags(1)
                .build(), priority, decoder);
    }

    public StreamFetcher(DownloadTaskFactory dataSource, DataSpec dataSpec, int priority,
                         StreamDecoder<? extends T> decoder) {
        this.request = new MarketLauncher(dataSource);
        this.dataSpec = dataSpec;
        this.priority = priority;
        this.decoder = decoder;
        this.startTime = RecordFragment.now();
    }

    @Override
    public final void load() throws IOException {
        request.open();
        FetchContext responseData = new FetchContext(request, dataSpec);
        try {
            responseData.connect();
            // The decoder is passed the URL as the request reports it after connecting, not the
            // Uri held in the data spec.
            Uri resolvedUri = UriHelper.parse(request.getUrl());
            this.data = decoder.decode(resolvedUri, responseData);
        } finally {
            // This runs whether connect or decode throws, so the response stream is closed on
            // every path, while any exception still propagates out of load.
            IoUtils.closeQuietly(responseData);
        }
    }

    @Override
    public final void cleanup() {
    }

    public Uri getUri() {
        return request.getUri();
    }

    public final T getData() {
        return data;
    }

    public Map<String, List<String>> getHeaders() {
        return request.getHeaders();
    }

    public long getContentLength() {
        return request.getContentLength();
    }
}
