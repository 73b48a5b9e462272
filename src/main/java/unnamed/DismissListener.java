package unnamed;

/** Told when the user touches the player; fromButton is true for a touch on its controls. */
public interface DismissListener {
    void onDismiss(boolean fromButton);
}
