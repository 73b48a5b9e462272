/*
 * Opens the feedback screen for a ContextIntStringListener event. It passes the event's int as
 * "source", a fixed package name, and the address from getFeedbackEmail. The trigger string is not
 * used.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import app.listener.ContextIntStringListener;
import free.video.downloader.activity.FeedbackActivity;

public class FeedbackLauncher implements ContextIntStringListener {
    @Override
    public void onEvent(Context context, int i, String trigger) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("source", i);
        intent.putExtra("package_name", "free.video.downloader.freevideodownloader");
        intent.putExtra("email", getFeedbackEmail());
        context.startActivity(intent);
    }

    public static String getFeedbackEmail() {
        return "contact@mail.example";
    }
}
