package androidx.appcompat.view.menu;

/**
 * An entry with an id (an app class under a library package name); -1 until ids are given
 * (app.media.VideoUtils).
 */
public class u3c5uUu3bcUu_2 {
    public int υu = -1;
}
