package player;

/** A media player that can be reset and released. */
public interface Player {
    void reset();

    void release();
}
