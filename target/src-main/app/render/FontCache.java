package app.render;

public final class FontCache {
}
