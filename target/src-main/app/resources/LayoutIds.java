package app.resources;

/**
 * The fields are mutable, not constants, and all eight values differ.
 */
public final class LayoutIds {

    public static int layout1 = 2131034133;
    public static int layout2 = 2131034136;
    public static int layout3 = 2131034132;
    public static int layout4 = 2131034131;
    public static int layout5 = 2131034134;
    public static int layout6 = 2131034118;
    public static int layout7 = 2131034135;
    public static int layout8 = 2131034117;

}
