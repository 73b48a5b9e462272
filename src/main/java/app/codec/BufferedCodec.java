/*
 * Base for codecs that write their output into one reusable direct buffer. A subclass implements
 * process to turn an incoming CodingResult into an output result. It calls allocateOutput to get a
 * cleared buffer, which becomes the pending output handed out by takeOutput. flush drops pending
 * output and rewinds currentResult and lastResult to the last input and processed result, while
 * reset also discards the buffer and returns every result to INITIAL. finish only sets a flag,
 * which needsInput combines with the absence of pending output.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BufferedCodec implements Codec {
    /**
     * Set by finish and cleared only by flush or reset.
     */
    private boolean finished;
    /**
     * Holds either EMPTY_BUFFER or outputBuffer itself, never a copy, so output already handed out
     * is overwritten by the next allocateOutput.
     */
    private ByteBuffer pendingOutput = EMPTY_BUFFER;
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    /**
     * The last input passed to processInput and the result process returned for it; flush copies
     * these into currentResult and lastResult.
     */
    private CodingResult inputResult;
    private CodingResult defaultResult;
    protected CodingResult currentResult;
    protected CodingResult lastResult;

    public BufferedCodec() {
        this.inputResult = this.defaultResult = this.currentResult = this.lastResult = CodingResult.INITIAL;
    }

    @Override
    public final void flush() {
        this.pendingOutput = EMPTY_BUFFER;
        this.finished = false;
        // Restores the protected results to what the most recent processInput set, so a subclass
        // starts again from that configuration.
        this.currentResult = this.inputResult;
        this.lastResult = this.defaultResult;
        this.onFlushed();
    }

    @Override
    public final void reset() {
        // flush runs first, so onFlushed fires before onReset, and the results it restores are
        // then overwritten with INITIAL.
        this.flush();
        this.outputBuffer = EMPTY_BUFFER;
        this.inputResult = this.defaultResult = this.currentResult = this.lastResult = CodingResult.INITIAL;
        this.onReset();
    }

    @Override
    public final void finish() {
        this.finished = true;
        this.onFinished();
    }

    protected void onFinished() {
    }

    protected abstract CodingResult process(CodingResult input) throws CodingException;

    @Override
    public final CodingResult processInput(CodingResult input) throws CodingException {
        this.inputResult = input;
        this.defaultResult = this.process(input);
        // INITIAL is returned when hasOutput is false; because hasOutput can be overridden, a
        // subclass can suppress a non-INITIAL process result this way.
        return this.hasOutput() ? this.defaultResult : CodingResult.INITIAL;
    }

    protected void onFlushed() {
    }

    protected void onReset() {
    }

    @Override
    public boolean hasOutput() {
        return this.defaultResult != CodingResult.INITIAL;
    }

    protected final boolean hasPendingOutput() {
        return this.pendingOutput.hasRemaining();
    }

    @Override
    public boolean needsInput() {
        // Compares by identity: a buffer taken by takeOutput leaves EMPTY_BUFFER behind, while an
        // allocated buffer that has been fully read still counts as pending here.
        return this.finished && this.pendingOutput == EMPTY_BUFFER;
    }

    @Override
    public ByteBuffer takeOutput() {
        // The caller receives the buffer, but the same buffer object is reused by the next
        // allocateOutput call.
        ByteBuffer output = this.pendingOutput;
        this.pendingOutput = EMPTY_BUFFER;
        return output;
    }

    protected final ByteBuffer allocateOutput(int length) {
        // Reuse the existing buffer when it is large enough
        if (this.outputBuffer.capacity() < length) {
            // Example: a 4096-byte request against a 1024-byte buffer allocates a new 4096-byte
            // direct buffer in native byte order; a later 2048-byte request reuses it after
            // clearing, so the returned buffer's limit can exceed the requested length.
            this.outputBuffer = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) this.outputBuffer).clear();
        }

        this.pendingOutput = this.outputBuffer;
        return this.pendingOutput;
    }
}
