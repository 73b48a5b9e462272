/*
 * Pairs a class name with a wallpaper source value; only the source is publicly readable.
 */
package app.module;

public class ModuleInfo {
    private final String className;
    public final app.core.WallpaperConfig.WallpaperSource info;

    public ModuleInfo(final String className, final app.core.WallpaperConfig.WallpaperSource info) {
        this.className = className;
        this.info = info;
    }
}
