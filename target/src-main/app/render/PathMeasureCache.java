package app.render;

public final class PathMeasureCache {
}
