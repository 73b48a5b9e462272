package free.video.downloader.app;

import javax.inject.Singleton;

import dagger.Component;
import free.video.downloader.activity.ThemableBrowserActivity;

/**
 * The application's injection component; Dagger's processor writes DaggerAppComponent from it.
 * It sets the @Inject fields of the screen handed to it.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(ThemableBrowserActivity activity);
}
