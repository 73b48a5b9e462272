package app.view;

/** What a view is made from (see ViewProvider). */
public interface ViewSource {
}
