package unnamed;

import android.app.AppGlobals;
import android.content.Context;

/**
 * The player's process-wide state: the application context and the player controller that the
 * resumed player screen has attached (none while no player screen is in front).
 */
public class App {
    private static final App INSTANCE = new App();
    private static Context context;

    private PlayerController player;

    public static App getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        if (context == null) {
            context = AppGlobals.getInitialApplication();
        }
        return context;
    }

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public PlayerController getPlayer() {
        return player;
    }

    void setPlayer(PlayerController player) {
        this.player = player;
    }
}
