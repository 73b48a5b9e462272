package app.render;

public final class RenderNodeFactory {

    public static android.graphics.RenderNode createRenderNode(final String name) {
        return new android.graphics.RenderNode(name);
    }
}
