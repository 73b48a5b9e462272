package app.random;

/** A source of random ints and of the format picked from one. */
public abstract class BaseRandom {

  public abstract int getRandomInt();

  public abstract int getFormat(int randomInt);
}
