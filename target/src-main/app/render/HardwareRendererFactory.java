package app.render;

public final class HardwareRendererFactory {

    public static android.graphics.HardwareRenderer createHardwareRenderer() {
        return new android.graphics.HardwareRenderer();
    }
}
