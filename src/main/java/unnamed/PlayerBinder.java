package unnamed;

import android.app.Activity;

/**
 * Binds the resumed player screen's controller as the app's current player, and lets go of it
 * when the screen pauses, keeping its position for the next resume.
 */
public class PlayerBinder {
    private final PlayerController controller;

    private PlayerBinder(PlayerController controller) {
        this.controller = controller;
    }

    public static PlayerBinder of(PlayerController controller) {
        return new PlayerBinder(controller);
    }

    public void attach(Activity activity) {
        App.init(activity);
        App.getInstance().setPlayer(controller);
    }

    public static void keepAlive(Activity activity, PlayerController controller) {
        if (controller != null) {
            controller.rememberPosition();
        }
    }

    public static void unbind(PlayerController controller) {
        if (App.getInstance().getPlayer() == controller) {
            App.getInstance().setPlayer(null);
        }
    }
}
