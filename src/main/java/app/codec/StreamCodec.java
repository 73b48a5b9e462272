/*
 * Declares a stream wrapper that exposes its Codec chain, a finished flag, its total size and a
 * way to advance.
 */
package app.codec;

import app.stream.ByteStream;

public interface StreamCodec {
    ByteStream wrapStream(ByteStream stream);

    Codec[] getCoders();

    boolean setFinished(boolean finished);

    long getTotalSize();

    long advance(long amount);
}
