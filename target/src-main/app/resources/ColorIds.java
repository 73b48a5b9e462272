package app.resources;

/**
 * The fields are mutable, not constant, so they cannot serve as case labels. All fifteen values
 * are distinct, and declaration order does not follow numeric order.
 */
public final class ColorIds {

    public static int color01 = 2131100258;
    public static int color02 = 2131099708;
    public static int color03 = 2131100260;
    public static int color04 = 2131099689;
    public static int color05 = 2131099703;
    public static int color06 = 2131099707;
    public static int color07 = 2131099671;
    public static int color08 = 2131099670;
    public static int color09 = 2131100261;
    public static int color10 = 2131099690;
    public static int color11 = 2131099658;
    public static int color12 = 2131099702;
    public static int color13 = 2131099657;
    public static int color14 = 2131099709;
    public static int color15 = 2131100257;
}
