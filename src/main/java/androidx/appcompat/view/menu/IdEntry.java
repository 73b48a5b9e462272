package androidx.appcompat.view.menu;

/**
 * An entry with an id (an app class under a library package name); -1 until ids are given
 * (app.media.VideoUtils).
 */
public class IdEntry {
    public int id = -1;
}
