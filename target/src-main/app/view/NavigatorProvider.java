package app.view;

/**
 * Gives access to a Navigator without holding one directly.
 */
public interface NavigatorProvider {
  Navigator getNavigator();
}
