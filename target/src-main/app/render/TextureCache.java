package app.render;

public final class TextureCache {
}
