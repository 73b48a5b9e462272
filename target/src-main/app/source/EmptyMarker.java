package app.source;

/**
 * Has no fields or methods; instances carry no state of their own.
 */
public final class EmptyMarker {
}
