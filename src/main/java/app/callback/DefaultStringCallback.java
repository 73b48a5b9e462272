/*
 * Concrete StringCallback implementation that declares no members or behaviour of its own.
 */
package app.callback;

public class DefaultStringCallback implements StringCallback {}
