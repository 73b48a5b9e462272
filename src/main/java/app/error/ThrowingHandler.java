/*
 * Implements ExceptionHandler by throwing the given HandlerException again, so rethrow never
 * returns and leaves the continuation unused.
 */
package app.error;

import coroutines.Continuation;

import errorhandling.ExceptionHandler;
import errorhandling.HandlerException;

public final class ThrowingHandler<T> implements ExceptionHandler<T> {
    @Override
    public Object rethrow(HandlerException exception, Continuation<? super T> continuation) throws HandlerException {
        throw exception;
    }
}
