package app.render;

public final class SurfaceHelper {

    public static void warmUp() { }
}
