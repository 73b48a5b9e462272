/*
 * Loader bound to one key, context, source and decoder. Each enqueue combines those fixed parts
 * with the caller's Request into a LoadRequest. It then hands that request to the
 * BackgroundExecutor together with an error callback.
 */
package app.cache;

import loading.Decoder;
import loading.ErrorCallback;
import loading.Loader;
import loading.Request;
import loading.Source;

final class RequestLoader<T> implements Loader<T> {

    private final RequestContext context;
    private final BackgroundExecutor dispatcher;
    private final Source bufferExtractor;
    private final Decoder<T, byte[]> transformerDecoder;

    private final String key;

    RequestLoader(
        final RequestContext context,
        final String key,
        final Source source,
        final Decoder<T, byte[]> decoder,
        final BackgroundExecutor dispatcher
    ) {
        this.context = context;
        this.key = key;
        this.bufferExtractor = source;
        this.transformerDecoder = decoder;
        this.dispatcher = dispatcher;
    }

    @Override
    public void enqueueIgnoringErrors(Request<T> filter) {
        // Passes a callback that discards every exception, so failures go unreported.
        enqueue(filter, (e) -> ignoreError(e));
    }

    @Override
    public void enqueue(
        Request<T> filter,
        ErrorCallback onError
    ) {
        // A new LoadRequest is built on each call, so one loader can serve many requests for the
        // same key.
        dispatcher.dispatch(
            LoadRequest
                .builder()
                .setContext(this.context)
                .setFilter(filter)
                .setKey(this.key)
                .setDecoder(this.transformerDecoder)
                .setSource(this.bufferExtractor)
                .build(),
            onError
        );
    }

    private static void ignoreError(Exception ex) {
    }

    RequestContext getContext() {
        return this.context;
    }
}
