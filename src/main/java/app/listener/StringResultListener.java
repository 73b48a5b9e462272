/*
 * Single-method callback that receives a path string together with a download task.
 */
package app.listener;

public interface StringResultListener {
  void onResult (String path, app.download.DownloadTask task);
}
