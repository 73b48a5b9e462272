package app.core;

/** Names the source that module records (app.module.ModuleInfo) carry. */
public final class WallpaperConfig {

    private static final WallpaperSource SOURCE = new WallpaperSource();

    private WallpaperConfig() {
    }

    public static WallpaperSource getSource() {
        return SOURCE;
    }

    public static final class WallpaperSource {
    }
}
