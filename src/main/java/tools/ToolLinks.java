package tools;

/**
 * Addresses of the start page's tool shortcuts (their text is not in this build).
 */
public final class ToolLinks {

    public static String videoUrl = "";
    public static String toolUrl = "";

    private ToolLinks() {
    }
}
