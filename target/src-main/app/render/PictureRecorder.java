package app.render;

public final class PictureRecorder {
}
