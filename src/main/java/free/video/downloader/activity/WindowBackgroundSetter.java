/*
 * When run, sets the animation's window background to the activity's background drawable, which is
 * reached through the animation's listener.
 */
package free.video.downloader.activity;

class WindowBackgroundSetter implements Runnable {
    final TitleColorAnimation animation;

    WindowBackgroundSetter(TitleColorAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        this.animation.window.setBackgroundDrawable(this.animation.listener.activity.backgroundColorDrawable);
    }
}
