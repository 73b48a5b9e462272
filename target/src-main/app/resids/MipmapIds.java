package app.resids;

/**
 * Each value matches its name's suffix. The fields are not final, so reads happen at run time and
 * cannot be inlined.
 */
public final class MipmapIds {
  public static int mipmap_2131558404 = 2131558404;

  public static int mipmap_2131558403 = 2131558403;

  public static int mipmap_2131558401 = 2131558401;
}
