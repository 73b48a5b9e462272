package app.render;

public final class DrawCache {
}
