package app.render;

public final class FrameBuffer {
}
