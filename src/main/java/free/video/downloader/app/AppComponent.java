package free.video.downloader.app;

/**
 * The application's injection component (written out by hand: the build runs no annotation
 * processor). It sets the @Inject fields of the object handed to it.
 */
public interface AppComponent {

    void inject(Object target);
}
