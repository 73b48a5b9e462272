package app.random;

final class BitUtils {

  private BitUtils() {
  }

  /** The upper bitCount bits of value, as kotlin.random takes them. */
  static int takeUpperBits(int value, int bitCount) {
    return kotlin.random.RandomKt.takeUpperBits(value, bitCount);
  }
}
