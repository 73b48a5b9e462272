package app.render;

public final class ShaderCache {
}
