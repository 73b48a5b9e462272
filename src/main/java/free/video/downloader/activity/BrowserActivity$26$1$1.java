package free.video.downloader.activity;

/**
 * Posted from each night-mode animation frame to apply the shared background drawable to the
 * window.
 */
class BrowserActivity$26$1$1 implements Runnable {
    final BrowserActivity$26$1 this$0;

    BrowserActivity$26$1$1(BrowserActivity$26$1 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.val$window.setBackgroundDrawable(this.this$0.this$1.activity.backgroundColorDrawable);
    }
}
