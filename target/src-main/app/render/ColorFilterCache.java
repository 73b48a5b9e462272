package app.render;

public final class ColorFilterCache {
}
