package app.render;

public final class TypefaceCache {
}
