/*
 * Saves an image URL as a download record and opens it, unless the URL is empty, its referrer
 * matches a filter tag, or a record for it already exists. startDownload runs the guards.
 * startIfNotSaved checks for an existing record on the io scheduler and switches to the main
 * thread. saveImage then builds the file name and record on io and opens the file on the main
 * thread. Errors in either chain are reported and printed, and nothing is retried.
 */
package app.download;

import android.app.Activity;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import rx.schedulers.Schedulers;

import app.clipboard.DownloadCache;
import app.config.AppUtils2;
import app.config.FileActions;
import app.config.ReferrerFilter;
import app.config.ToastUtils;
import app.data.RecordStore;
import app.report.ErrorReporter;
import rx.Observable;
import rx.Subscriber;
import app.resids.StyleIds;
import app.uithread.UiSchedulers;

public class DownloadActions extends DownloadCache {
    /**
     * Shared by the immediate path and the permission-granted path in saveImage, so both open the
     * file and refresh in the same way.
     */
    private static void openRecord(final Activity activity, final Record record) {
        DataHelper.openFile(activity, record);
        DataHelper.refresh(activity);
    }

    private static void saveImage(final Activity activity, final String imageUrl, final String referrer, final String title) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Record>() {
            @Override
            public void call(Subscriber<? super Record> subscriber) {
                String type;

                // The MIME lookup is skipped for "gifv". For example, photo.gifv gives image/gif
                // and photo.jpg gives image/jpeg, while a URL with no known extension falls back
                // to image/png.
                String extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
                if (android.text.TextUtils.equals(extension, "gifv")) {
                    type = "image/gif";
                } else {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                if (TextUtils.isEmpty(type)) {
                    type = "image/png";
                }

                String fileName = FileActions.generateFileName(activity, imageUrl, referrer, 3, type, null, title);
                Record record = AppUtils2.buildRecord(activity, imageUrl, referrer, 3, fileName);
                subscriber.onNext(record);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Subscriber<Record>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures delivered to this chain are reported and printed, and no record
                        // is opened.
                        ErrorReporter.getInstance().report(activity, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Record record) {
                        // When the check returns true, the file opens at once. Otherwise opening
                        // is left to onGranted.
                        if (PermissionHelper.checkStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openRecord(activity, record);
                            }
                        })) {
                            openRecord(activity, record);
                        }
                    }
                });
    }

    public static void startDownload(final Activity activity, final String imageUrl, final String referrer, final String title) {
        // A null or empty URL, or a referrer that ReferrerFilter matches by tag, stops here with
        // no feedback to the user.
        if (TextUtils.isEmpty(imageUrl)) return;
        if (ReferrerFilter.getInstance().containsAnyTag(activity, referrer)) return;

        startIfNotSaved(activity, imageUrl, referrer, title);
    }

    // Shows a toast instead of saving when a record for the URL already exists
    private static void startIfNotSaved(final Activity activity, final String imageUrl, final String referrer, final String title) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on io and emits true when a record is already stored with this URL as its
                // key.
                subscriber.onNext(RecordStore.getInstance().findByKey(activity, imageUrl) != null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorReporter.getInstance().report(activity, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean record) {
                        // True shows only a toast. False calls saveImage from the main thread,
                        // which starts its own background chain.
                        if (record) {
                            ToastUtils.showToast(activity, activity.getString(StyleIds.alreadySaved), 1);
                        } else {
                            saveImage(activity, imageUrl, referrer, title);
                        }
                    }
                });
    }
}
