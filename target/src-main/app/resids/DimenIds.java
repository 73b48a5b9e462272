package app.resids;

/**
 * Every value equals the number in its field name. The fields are static but not final, so reads
 * are resolved at run time, reassignment is visible everywhere, and none can be a switch case
 * label.
 */
public final class DimenIds {
  /**
   * Order is not numeric and each initializer is an independent literal, so entries can be
   * rearranged freely.
   */
  public static int dimen_2131165582 = 2131165582;

  public static int dimen_2131165468 = 2131165468;

  public static int dimen_2131165508 = 2131165508;

  public static int dimen_2131165602 = 2131165602;

  public static int dimen_2131165679 = 2131165679;

  public static int dimen_2131165510 = 2131165510;

  public static int dimen_2131165527 = 2131165527;

  public static int dimen_2131165514 = 2131165514;

  public static int dimen_2131165462 = 2131165462;

  public static int dimen_2131165509 = 2131165509;

  public static int dimen_2131165469 = 2131165469;

  public static int dimen_2131165456 = 2131165456;

  public static int dimen_2131165459 = 2131165459;

  public static int dimen_2131165614 = 2131165614;

  public static int dimen_2131165555 = 2131165555;

  public static int dimen_2131165680 = 2131165680;

  public static int dimen_2131165460 = 2131165460;

  public static int dimen_2131165584 = 2131165584;

  public static int dimen_2131165450 = 2131165450;

  public static int dimen_2131165719 = 2131165719;

  public static int dimen_2131165684 = 2131165684;

  public static int dimen_2131165449 = 2131165449;

  public static int dimen_2131165589 = 2131165589;

  public static int dimen_2131165488 = 2131165488;

  public static int dimen_2131165473 = 2131165473;

  public static int dimen_2131165531 = 2131165531;

  public static int dimen_2131165564 = 2131165564;

  public static int dimen_2131165552 = 2131165552;

  public static int dimen_2131165504 = 2131165504;

  public static int dimen_2131165682 = 2131165682;

  public static int dimen_2131165476 = 2131165476;

  public static int dimen_2131165604 = 2131165604;

  public static int dimen_2131165487 = 2131165487;

  public static int dimen_2131165683 = 2131165683;

  public static int dimen_2131165563 = 2131165563;

  public static int dimen_2131165523 = 2131165523;

  public static int dimen_2131165511 = 2131165511;

  public static int dimen_2131165570 = 2131165570;

  public static int dimen_2131165502 = 2131165502;

  public static int dimen_2131165513 = 2131165513;

  public static int dimen_2131165457 = 2131165457;

  public static int dimen_2131165652 = 2131165652;

  public static int dimen_2131165372 = 2131165372;

  public static int dimen_2131165486 = 2131165486;

  public static int dimen_2131165512 = 2131165512;

  public static int dimen_2131165681 = 2131165681;

  public static int dimen_2131165496 = 2131165496;

  public static int dimen_2131165458 = 2131165458;

  public static int dimen_2131165519 = 2131165519;

  public static int dimen_2131165371 = 2131165371;

  public static int dimen_2131165464 = 2131165464;

  public static int dimen_2131165465 = 2131165465;

  public static int dimen_2131165556 = 2131165556;

  public static int dimen_2131165575 = 2131165575;

  public static int dimen_2131165558 = 2131165558;

  public static int dimen_2131165651 = 2131165651;

  /**
   * Values run from 2131165371 to 2131165719, a span of 348. The largest sits 16317928 below
   * Integer.MAX_VALUE, so all are positive ints.
   */
  public static int dimen_2131165538 = 2131165538;
}
