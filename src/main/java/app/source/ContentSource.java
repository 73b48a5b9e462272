package app.source;

import app.common.VoidResult;
import app.download.FileLocator;
import app.download.FileSink;
import coroutines.ResultCallback;

public interface ContentSource<T> {
    T getCurrent();

    /**
     * Each continuation is typed to its result: T for read, VoidResult for fetch.
     */
    Object read(FileLocator location, ResultCallback<? super T> continuation);

    Object fetch(T newData, FileSink dataSource, ResultCallback<? super VoidResult> continuation);
}
