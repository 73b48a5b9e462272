package app.source;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ContentSource<T> {
    T getCurrent();

    /**
     * Each continuation is typed to its result: T for read, Unit for fetch.
     */
    Object read(InputStream location, Continuation<? super T> continuation);

    Object fetch(T newData, OutputStream dataSource, Continuation<? super Unit> continuation);
}
