package res;

/** Style ids under the names the prompts use. */
public final class Styles {
    public static int promptAnimation = android.R.style.Animation_Dialog;
}
