package app.resids;

/**
 * Same rule as the other ID classes: each value equals its name's suffix, and the fields are
 * mutable and not constants.
 */
public final class ColorIds {
  public static int color_2131100145 = 2131100145;

  public static int color_2131100144 = 2131100144;
}
