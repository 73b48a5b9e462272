package app.resources;

/**
 * The fields are mutable, not constants, and all four values differ.
 */
public final class StringIds {

    public static int string1 = 2131755370;
    public static int string2 = 2131755369;
    public static int string3 = 2131755357;
    public static int string4 = 2131755019;
}
