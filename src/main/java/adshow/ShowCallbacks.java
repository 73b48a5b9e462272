package adshow;

/** Callbacks of showing a loaded full-screen ad. */
public class ShowCallbacks {
    public interface ResultListener {
        /** True when the ad went on screen. */
        void onResult(boolean success);
    }
}
