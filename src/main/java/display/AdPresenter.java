package display;

/** Callbacks of a presented full-screen ad. */
public class AdPresenter {
    public interface OnDismissListener {
        void onDismiss(boolean clicked);
    }
}
