package app.render;

public final class GradientCache {
}
