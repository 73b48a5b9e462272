package app.render;

public final class PathBuilder {
}
