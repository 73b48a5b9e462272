package app.render;

public final class RegionCache {
}
