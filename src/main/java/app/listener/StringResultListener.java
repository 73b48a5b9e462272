package app.listener;

public interface StringResultListener {
  void onResult (String path, download.DownloadTask task);
}
