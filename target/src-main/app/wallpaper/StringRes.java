package app.wallpaper;

public final class StringRes {
    public static int dialogTitle;
    public static int dialogMessage;
    public static int lockScreenButton;
    public static int homeScreenButton;
    public static int homeScreenSuccess;
    public static int lockScreenSuccess;

    static {
        dialogTitle = 2131689909;
        dialogMessage = 2131689912;
        lockScreenButton = 2131689908;
        homeScreenButton = 2131689907;
        homeScreenSuccess = 2131689910;
        lockScreenSuccess = 2131689911;
    }
}
