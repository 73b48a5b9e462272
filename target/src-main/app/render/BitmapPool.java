package app.render;

public final class BitmapPool {
}
