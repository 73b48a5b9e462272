package app.render;

public final class ClipCache {
}
