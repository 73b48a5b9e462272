package app.resources;

/**
 * All fields are public, static and not final, so they are not compile-time constants and can be
 * reassigned anywhere. All values differ.
 */
public final class DimenIds {

    public static int dimen01 = 2131689491;
    public static int dimen02 = 2131689488;
    public static int dimen03 = 2131689495;
    public static int dimen04 = 2131689483;
    public static int dimen05 = 2131689486;
    public static int dimen06 = 2131689487;
    public static int dimen07 = 2131689482;
    public static int dimen08 = 2131689481;
    public static int dimen09 = 2131689484;
    public static int dimen10 = 2131689480;
    public static int dimen11 = 2131689485;
    public static int dimen12 = 2131689475;
    public static int dimen13 = 2131689489;
    public static int dimen14 = 2131689490;
}
