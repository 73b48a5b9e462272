package androidx.core.view;

/**
 * Declares no fields or methods, so it carries no state or behavior.
 */
public final class Uu3c5u3bcuuu3bcu {
}
