package app.render;

public final class LifecycleHelper {

    public static void prepare() { }
}
