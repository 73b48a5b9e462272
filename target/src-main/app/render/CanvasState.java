package app.render;

public final class CanvasState {
}
