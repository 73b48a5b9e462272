package free.video.downloader.app;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/** The application, as the Context the component's classes are made with. */
@Module
abstract class AppModule {

    @Provides
    static Context provideContext() {
        return BrowserApp.getInstance();
    }
}
