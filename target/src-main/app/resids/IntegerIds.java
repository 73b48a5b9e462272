package app.resids;

/**
 * The single field equals its name's suffix; it is mutable and not a compile-time constant.
 */
public final class IntegerIds {
  public static int integer_2131361798 = 2131361798;
}
