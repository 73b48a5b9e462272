package app.render;

public final class LayerCache {
}
