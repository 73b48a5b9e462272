package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, so WallpaperManager can't initialise on SDK 35 without it. Never built.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
