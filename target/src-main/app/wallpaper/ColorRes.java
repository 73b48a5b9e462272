package app.wallpaper;

public final class ColorRes {
    public static int accentColor;

    static {
        accentColor = 2131034399;
    }
}
