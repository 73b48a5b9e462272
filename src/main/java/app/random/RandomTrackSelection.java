/*
 * Takes random ints from the Random the subclass supplies, and getFormat reduces a fresh one
 * through BitUtils.takeUpperBits.
 */
package app.random;

import java.util.Random;

public abstract class RandomTrackSelection extends BaseRandom {

  public abstract Random getRandom();

  @Override
  public int getRandomInt () {
    return getRandom().nextInt();
  }

  @Override
  public int getFormat (int randomInt) {
    // The argument is not a random value: each call draws a new random int and passes the argument
    // with it.
    return BitUtils.takeUpperBits(getRandom().nextInt(), randomInt);
  }
}
