package app.config;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {
    public static NotificationChannel createChannel(String channel_id, CharSequence name_char, int importance_int) {
        return new NotificationChannel(channel_id, name_char, importance_int);
    }
}
