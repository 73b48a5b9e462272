package free.video.downloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public abstract class NetworkReceiver extends BroadcastReceiver {

    private static boolean isNetworkConnected(
            @NonNull Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing connectivity service and the absence of an active network both count as
        // disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        // The intent contents are ignored. Each broadcast re-queries connectivity and always
        // notifies, even if the state has not changed.
        onNetworkStateChanged(isNetworkConnected(context));
    }

    public abstract void onNetworkStateChanged(boolean isNetworkConnected);
}
