package app.model.holders;

/**
 * Has no members, so instances differ only by identity.
 */
public class StubHolder {

}
