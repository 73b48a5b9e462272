package app.render;

public final class MatrixCache {
}
