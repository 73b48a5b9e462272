/*
 * Interface that fixes core.Callback's type parameter to String and adds no members.
 */
package app.callback;

public interface StringCallback extends core.Callback<String> {}
