/*
 * Binds a list of Record objects to download rows in a ListView, drawing any row whose sort index
 * is 1000 as a banner ad container instead. getView inflates or reuses a row and builds a task id
 * from the record's label and file path. It reads byte counts and status for that id from
 * DownloadStatusStore and passes them to updateProgressView, which fills six progress bars, the
 * size, speed and status text. Row clicks go to private handlers that toggle selection on the
 * shared RecordFragment, confirm deletion, open a cover URL, show an error dialog or, through
 * touchItem, send or retry the record. refreshItemProgress lets progress events redraw one visible
 * row in place, and the records list is held by reference and can have entries removed here.
 */
package app.downloads.list;

import app.common.CommonStrings;
import app.config.ErrorLogger;
import app.config.FeatureFlags;
import app.config.FileStorage;
import app.image.ImageLoader;
import app.config.RecordDispatcher;
import app.config.RecordSender;
import app.config.RemoteConfig;
import app.config.SourceRegistry;
import app.config.SpeedSampleCache;
import app.config.ToastUtils;
import app.data.RecordStore;
import downloads.DownloadStatusStore;
import app.events.RecordAddEvent;
import app.resids.BoolIds;
import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;
import app.clipboard.DownloadCache;
import app.clipboard.MessageFormatter;
import app.download.BlockChecker;
import app.download.MediaActions;
import app.download.PermissionHelper;
import ads.format.DownloadBannerAd;
import app.files.RecordFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import free.video.downloader.freevideodownloader.activity.FilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps the caller's records list by reference, so removals made here and changes made by the
 * fragment both show up in the next getCount and getView.
 */
public class DownloadListAdapter extends BaseAdapter {
    private final RecordFragment taskManager;
    private final Activity activity;
    private final ArrayList<Record> records;
    /**
     * Created lazily in updateProgressView; picks which progress bar a partial refresh updates and
     * the percentage shown in the speed delta text.
     */
    private Random random;

    public DownloadListAdapter(RecordFragment taskManager, ArrayList<Record> records) {
        this.taskManager = taskManager;
        // Captured once at construction; every dialog, resource lookup, image load and store call
        // in the adapter uses this Activity.
        this.activity = taskManager.getActivity();
        this.records = records;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Ad rows (sort index 1000, type 1) get a new LinearLayout on every call and never use a
        // ViewHolder; the banner is shown only inside a non-embedded FilesActivity whose current
        // position is 1, otherwise an empty layout is returned.
        if (getItemViewType(position) == 1) {
            LinearLayout displayAd = new LinearLayout(activity);
            if (activity instanceof FilesActivity && !((FilesActivity) activity).embedded) {
                if (((FilesActivity) activity).getCurrentPosition() == 1) {
                    // The logging flag only chooses between the selected background and no
                    // background (resource 0 clears it).
                    if (FeatureFlags.isLoggingEnabled(activity)) {
                        displayAd.setBackgroundResource(DimenIds.selectedBackground);
                    } else {
                        displayAd.setBackgroundResource(0);
                    }

                    DownloadBannerAd.INSTANCE.showAd(activity, displayAd);
                }
            }

            return displayAd;
        }

        View rowView;
        // Ad layouts carry no tag, so a recycled ad view fails the tag check here and a fresh
        // download row is inflated instead of casting a null holder.
        if (convertView == null || convertView.getTag() == null) {
            rowView = LayoutInflater.from(activity).inflate(MenuIds.itemLayout, null);
            holder = new ViewHolder();
            holder.rootLayout = rowView.findViewById(IdIds.rootLayout);
            holder.thumbnailView = rowView.findViewById(IdIds.thumbnailView);
            holder.statusIcon = rowView.findViewById(IdIds.statusIcon);
            holder.titleView = rowView.findViewById(IdIds.titleView);
            holder.progressBar0 = rowView.findViewById(IdIds.progressBar0);
            holder.progressBar1 = rowView.findViewById(IdIds.progressBar1);
            holder.progressBar2 = rowView.findViewById(IdIds.progressBar2);
            holder.progressBar3 = rowView.findViewById(IdIds.progressBar3);
            holder.progressBar4 = rowView.findViewById(IdIds.progressBar4);
            holder.progressBar5 = rowView.findViewById(IdIds.progressBar5);
            holder.sizeView = rowView.findViewById(IdIds.sizeView);
            holder.statusView = rowView.findViewById(IdIds.statusView);
            holder.speedDeltaView = rowView.findViewById(IdIds.speedDeltaView);
            holder.selectCheckBox = rowView.findViewById(IdIds.selectCheckBox);
            holder.deleteButton = rowView.findViewById(IdIds.deleteButton);
            holder.openButton = rowView.findViewById(IdIds.openButton);
            holder.selectIcon = rowView.findViewById(IdIds.selectIcon);
            // Stores the holder as the row's tag, which is also how refreshItemProgress later
            // finds the holder for a visible row.
            rowView.setTag(holder);// 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();// 从convertView中获取Holder
            rowView = convertView;
        }

        // All six bars are reset to 0 first so a recycled row never briefly shows the previous
        // record's progress.
        Record record = records.get(position);
        holder.progressBar0.setProgress(0);
        holder.progressBar1.setProgress(0);
        holder.progressBar2.setProgress(0);
        holder.progressBar3.setProgress(0);
        holder.progressBar4.setProgress(0);
        holder.progressBar5.setProgress(0);
        // Favorite records show all six bars with the active drawables; others hide bars 3 and 4
        // and use the idle set, and in both cases the first and last bars get their own Main and
        // Last drawables.
        if (record.isFavorite()) {
            holder.progressBar3.setVisibility(View.VISIBLE);
            holder.progressBar4.setVisibility(View.VISIBLE);
            holder.progressBar0.setProgressDrawable(activity.getDrawable(DimenIds.progressActiveMain));
            holder.progressBar1.setProgressDrawable(activity.getDrawable(DimenIds.progressActive));
            holder.progressBar2.setProgressDrawable(activity.getDrawable(DimenIds.progressActive));
            holder.progressBar3.setProgressDrawable(activity.getDrawable(DimenIds.progressActive));
            holder.progressBar4.setProgressDrawable(activity.getDrawable(DimenIds.progressActive));
            holder.progressBar5.setProgressDrawable(activity.getDrawable(DimenIds.progressActiveLast));
        } else {
            holder.progressBar3.setVisibility(View.GONE);
            holder.progressBar4.setVisibility(View.GONE);
            holder.progressBar0.setProgressDrawable(activity.getDrawable(DimenIds.progressIdleMain));
            holder.progressBar1.setProgressDrawable(activity.getDrawable(DimenIds.progressIdle));
            holder.progressBar2.setProgressDrawable(activity.getDrawable(DimenIds.progressIdle));
            holder.progressBar3.setProgressDrawable(activity.getDrawable(DimenIds.progressIdle));
            holder.progressBar4.setProgressDrawable(activity.getDrawable(DimenIds.progressIdle));
            holder.progressBar5.setProgressDrawable(activity.getDrawable(DimenIds.progressIdleLast));
        }

        holder.titleView.setText(record.getPlainText());
        // The task id comes from label plus file path; touchItem and the -3 branch of
        // updateProgressView use the same formula, so all three address the same
        // DownloadStatusStore entry.
        int taskId = MessageFormatter.getTaskId(record.getLabel(), record.getFilePath(activity));
        long totalBytes = DownloadStatusStore.getInstance().getTotalBytes(taskId);
        long downloadedBytes = DownloadStatusStore.getInstance().getDownloadedBytes(taskId);
        byte status = DownloadStatusStore.getInstance().getStatus(taskId);
        long speed = SpeedSampleCache.computeSpeed(record.getFilePath(activity), downloadedBytes);
        // Passing force as true writes the computed percentage to all six bars on a full bind.
        updateProgressView(holder, status, downloadedBytes, totalBytes, speed, record, true);
        // The thumbnail starts hidden on every bind; only sort indexes 2 and 3 can make it visible
        // again.
        holder.thumbnailView.setVisibility(View.INVISIBLE);
        switch (record.getSortIndex()) {
            case 2:
                holder.statusIcon.setImageResource(DimenIds.iconSuccess);
                if (TextUtils.isEmpty(record.getUrl())) {
                    // With no URL, a preview from the file is shown only after more than half is
                    // downloaded: total 10 MB with 5 MB done gives 5 <= 5, so the placeholder is
                    // loaded into the still hidden view; at 6 MB the file preview is loaded and
                    // shown. A zero count on either side also takes the placeholder path.
                    if (downloadedBytes == 0 || totalBytes == 0 || downloadedBytes <= totalBytes / 2) {
                        ImageLoader.with(activity)
                                .fallback(BoolIds.placeholderImage)
                                .centerCrop()
                                .into(holder.thumbnailView);
                    } else {
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageDefault(activity, holder.thumbnailView, MessageFormatter.toPreviewSource(record.getFilePath(activity)));
                    }
                } else {
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    ImageLoader.with(activity)
                            .load(record.getUrl())
                            .placeholder(BoolIds.placeholderImage)
                            .error(BoolIds.placeholderImage)
                            .centerCrop()
                            .into(holder.thumbnailView);
                }
                break;

            case 3:
                holder.statusIcon.setImageResource(DimenIds.iconRetrying);
                holder.thumbnailView.setVisibility(View.VISIBLE);
                // Sort index 3 loads the thumbnail from the record's label rather than from its
                // URL.
                ImageLoader.with(activity)
                        .load(record.getLabel())
                        .placeholder(BoolIds.placeholderImage)
                        .error(BoolIds.placeholderImage)
                        .centerCrop()
                        .into(holder.thumbnailView);
                break;

            case 4:
                holder.statusIcon.setImageResource(DimenIds.iconCompleted);
                break;

            case 6:
                holder.statusIcon.setImageResource(DimenIds.iconPaused);
                break;

            case 7:
                holder.statusIcon.setImageResource(DimenIds.iconStopped);
                break;

            // Index 100 and every unlisted index end with the same default icon.
            case 100:
                holder.statusIcon.setImageResource(DimenIds.iconDefault);
                break;

            default:
                holder.statusIcon.setImageResource(DimenIds.iconDefault);
                break;
        }

        // Selection mode 0 is the normal view: delete button and status icon visible, checkbox
        // hidden, and the open button shown only when the record has a cover URL. Any other mode
        // shows the checkbox bound to isEnabled and hides the other three controls.
        if (taskManager.selectionMode == 0) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.selectCheckBox.setVisibility(View.INVISIBLE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(record.getCoverUrl())) {
                holder.openButton.setVisibility(View.INVISIBLE);
            } else {
                holder.openButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.selectCheckBox.setChecked(record.isEnabled());
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.openButton.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so a recycled row captures the record and position
        // it now shows, not the ones it showed before.
        holder.deleteButton.setOnClickListener((v) -> {
            onDeleteClick(record, v);
        });
        holder.selectCheckBox.setOnClickListener((v) -> {
            onSelectToggle(record, v);
        });
        holder.rootLayout.setOnClickListener((v) -> {
            onRowSelectClick(record, v);
        });
        holder.rootLayout.setOnLongClickListener((v) -> {
            return onItemLongClick(record, v);
        });
        holder.openButton.setOnClickListener((v) -> {
            onOpenClick(record, v);
        });
        holder.selectIcon.setOnClickListener((v) -> {
            onStatusClick(position, v);
        });
        holder.statusView.setOnClickListener((v) -> {
            onErrorTextClick(record, v);
        });
        return rowView;
    }

    /**
     * The pressed record is marked selected before the fragment enters selection mode, so that row
     * starts checked; returning true consumes the long press so no plain click follows.
     */
    private boolean onItemLongClick(Record record, View v) {
        record.setEnabled(true);
        taskManager.enterSelectionMode();
        return true;
    }

    private void onDeleteClick(Record record, View v) {
        confirmDelete(record);
    }

    /**
     * When the file path matches the registry keyword, a toast is shown, cached tasks for the
     * cover URL are cleared and the record goes to MediaActions.handleRecord; the cover URL is
     * opened in both cases.
     */
    private void onOpenClick(Record record, View v) {
        if (SourceRegistry.matchesKeyword(activity, record.getFilePath(activity))) {
            ToastUtils.showToast(activity, activity.getString(StyleIds.msgOpened), Toast.LENGTH_LONG);
            DownloadCache.getInstance().clearTasks(record.getCoverUrl());
            MediaActions.handleRecord(activity, record);
        }

        MediaActions.openUrl(activity, record.getCoverUrl());
    }

    /**
     * Confirmed deletion is handed to MediaActions.handleRecord, the same call onOpenClick makes
     * on a keyword match.
     */
    private void onDeleteConfirmed(Record record, DialogInterface di, int which) {
        MediaActions.handleRecord(activity, record);
    }

    private void onStatusClick(int position, View v) {
        // The status icon hands its row position to touchItem, which reads the store status to
        // decide between resending and retrying.
        touchItem(position);
    }

    private void onSelectToggle(Record record, View v) {
        // Toggles the record, refreshes the fragment's selection title, then rebinds the whole
        // list so every checkbox redraws from isEnabled.
        record.setEnabled(!record.isEnabled());
        taskManager.updateSelectionTitle(true);
        notifyDataSetChanged();
    }

    private void onRowSelectClick(Record record, View v) {
        // A row tap toggles selection only in mode 1; in mode 0 it does nothing.
        if (taskManager.selectionMode == 1) {
            record.setEnabled(!record.isEnabled());
            taskManager.updateSelectionTitle(true);
            notifyDataSetChanged();
        }
    }

    private void confirmDelete(Record record) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(StyleIds.msgConfirmDelete));
        // A null listener on the negative button just dismisses the dialog.
        builder.setNegativeButton(activity.getString(StyleIds.btnCancel), null);
        builder.setPositiveButton(activity.getString(StyleIds.btnDelete), (dialog, which) -> {
            onDeleteConfirmed(record, dialog, which);
        });
        builder.show();
    }

    private void showErrorDialog(Record record) {
        // The error text comes from SourceRegistry's cache for the record's file path;
        // TextUtils.isEmpty is true for null as well as "", so either returns without a dialog.
        String error = SourceRegistry.getCachedSource(activity, record.getFilePath(activity));
        if (TextUtils.isEmpty(error)) {
            return;
        }

        // A message containing that phrase is replaced by the localized too-large string before
        // display.
        if (error.contains("The file is too large to store")) {
            error = activity.getString(StyleIds.msgTooLarge);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StyleIds.titleError));
        builder.setMessage(error);
        builder.setPositiveButton(activity.getString(android.R.string.ok), null);
        builder.show();
    }

    private void onErrorTextClick(Record record, View v) {
        if (v instanceof TextView) {
            // Displayed text and localized labels are both lowercased before comparing, matching
            // updateProgressView, which sets these labels in lowercase.
            String message = ((TextView) v).getText().toString().toLowerCase();
            if (message.equals(activity.getString(StyleIds.labelWifi).toLowerCase())) {
                try {
                    // The Wi-Fi label opens the system Wi-Fi settings; if starting that activity
                    // throws, the stored error dialog is shown instead.
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(record);
                }
            } else if (message.equals(activity.getString(StyleIds.labelSettings).toLowerCase())) {
                // The settings label, set for source class 4, opens the fragment's settings
                // instead of a dialog.
                taskManager.openSettings();
            } else {
                showErrorDialog(record);
            }
        }
    }

    private void touchItem(int position) {
        // Guards positions captured by listeners that no longer exist, for example after the -3
        // branch removed a record from the list.
        if (position < 0 || position >= records.size()) {
            return;
        }

        Record record = records.get(position);
        int taskId = MessageFormatter.getTaskId(record.getLabel(), record.getFilePath(activity));
        byte status = DownloadStatusStore.getInstance().getStatus(taskId);

        // Logs the cover URL for records with a label prefix and the label itself for the others.
        if (record.hasLabelPrefix()) {
            ErrorLogger.logMessage(activity, "touchItem position = " + position
                    + ".. status = " + status + ".. fatherUrl = " + record.getCoverUrl());
        } else {
            ErrorLogger.logMessage(activity, "touchItem position = " + position
                    + ".. status = " + status + ".. downloadLink = " + record.getLabel());
        }

        // Statuses 1, 2, 3, 5 and 6 resend the record through RecordSender and rebind; -2, -1, 0,
        // 10 and 11 go to retryDownload; any other status, such as 4 or -3, is ignored.
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6: {
                RecordSender.sendRecord(activity, record);
                notifyDataSetChanged();
            }
            break;
            case -2:
            case -1:
            case 0:
            case 10:
            case 11:
                // retry right away, or once the storage permission is granted
                if (PermissionHelper.checkStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Runs the retry later, only after the permission request reports a grant.
                        retryDownload(record);
                    }
                })) {
                    // A true result means permission is already held, so the retry runs now.
                    retryDownload(record);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Updates one row's progress, size, speed and status; getView calls it with force true and
     * refreshItemProgress with force false.
     */
    private void updateProgressView(ViewHolder holder, byte status, long downloadedBytes, long totalBytes, long speed, Record record, boolean force) {
        int count;
        // When the store has no total yet, the record's saved file size is used instead.
        if (totalBytes <= 0) {
            totalBytes = record.getFileSize();
        }

        // If downloaded exceeds total, the total is raised to downloaded plus 1 MiB so the bar
        // stays under 100: 20 MiB done against 10 MiB gives a total of 21 MiB and a percentage of
        // 95.
        if (downloadedBytes > totalBytes) {
            totalBytes = downloadedBytes + 1024 * 1024;
        }

        // A zero or negative value on either side gives 0 and avoids dividing by zero.
        if (totalBytes <= 0 || downloadedBytes <= 0) {
            count = 0;
        } else {
            // Percentage of downloaded over total, truncated: 3,000,000 of 12,000,000 bytes gives
            // 25.
            count = (int) (downloadedBytes * 100.0 / totalBytes);
        }

        if (random == null) {
            random = new Random();
        }
        // unless forced, only one randomly picked bar is refreshed
        int num = random.nextInt(6);
        // nextInt(6) returns 0 to 5, one value per bar, so each non-forced call updates exactly
        // one bar and leaves the other five at earlier values.
        if (num == 0 || force) {
            holder.progressBar0.setProgress(count);
        }
        if (num == 1 || force) {
            holder.progressBar1.setProgress(count);
        }
        if (num == 2 || force) {
            holder.progressBar2.setProgress(count);
        }
        if (num == 3 || force) {
            holder.progressBar3.setProgress(count);
        }
        if (num == 4 || force) {
            holder.progressBar4.setProgress(count);
        }
        if (num == 5 || force) {
            holder.progressBar5.setProgress(count);
        }

        // The size text shows "downloaded/total" only when a positive total is known after the
        // fallback and adjustment above.
        if (totalBytes > 0) {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(Formatter.formatFileSize(activity, downloadedBytes) + "/" + Formatter.formatFileSize(activity, totalBytes));
        } else {
            holder.sizeView.setVisibility(View.INVISIBLE);
        }
        // Color, speed delta visibility and icon tint are reset first because the holder may be
        // recycled; the status branches below override them where needed.
        holder.statusView.setTextColor(activity.getResources().getColor(BoolIds.colorText));
        holder.speedDeltaView.setVisibility(View.GONE);
        holder.selectIcon.setColorFilter(activity.getResources().getColor(BoolIds.colorAccent), PorterDuff.Mode.SRC_ATOP);

        // Statuses -4, 1, 2, 5 and 6 all show the queued text with the warning icon.
        switch (status) {
            case -4:
            case 1:
            case 2:
            case 5:
            case 6:
                holder.selectIcon.setImageResource(DimenIds.iconStatusWarn);
                holder.statusView.setText(activity.getString(StyleIds.statusQueued).toLowerCase());
                break;

            case -2:
            case 0:
                holder.statusView.setText(activity.getString(StyleIds.statusPending).toLowerCase());
                holder.selectIcon.setImageResource(DimenIds.iconPending);
                break;

            // Status -1 turns icon and text the error color, then picks the text from
            // classifySource: 1 Wi-Fi label, 2 too large, 3 or any unlisted value failed, 4
            // settings label, 5 retrying or unknown; the Wi-Fi and settings texts are what
            // onErrorTextClick matches on.
            case -1:
                holder.selectIcon.setColorFilter(activity.getResources().getColor(BoolIds.colorError), PorterDuff.Mode.SRC_ATOP);
                holder.selectIcon.setImageResource(DimenIds.iconBlocked);
                holder.statusView.setTextColor(activity.getResources().getColor(BoolIds.colorError));
                switch (SourceRegistry.classifySource(activity, record.getFilePath(activity))) {
                    case 1:
                        holder.statusView.setText(activity.getString(StyleIds.labelWifi).toLowerCase());
                        break;

                    case 2:
                        holder.statusView.setText(activity.getString(StyleIds.msgTooLarge).toLowerCase());
                        break;

                    case 3:
                        holder.statusView.setText(activity.getString(StyleIds.statusFailed).toLowerCase());
                        break;

                    case 5:
                        // A due record shows the retrying text with the normal text color and
                        // accent icon, which undoes the error styling set above.
                        if (RecordDispatcher.isDue(activity, record)) {
                            holder.statusView.setTextColor(activity.getResources().getColor(BoolIds.colorText));
                            holder.statusView.setText(activity.getString(StyleIds.statusRetrying).toLowerCase());
                            holder.selectIcon.setColorFilter(activity.getResources().getColor(BoolIds.colorAccent), PorterDuff.Mode.SRC_ATOP);
                            holder.selectIcon.setImageResource(DimenIds.iconStatusWarn);
                        } else {
                            holder.statusView.setText(activity.getString(CommonStrings.statusUnknown).toLowerCase());
                        }
                        break;

                    case 4:
                        holder.statusView.setText(activity.getString(StyleIds.labelSettings).toLowerCase());
                        holder.selectIcon.setColorFilter(activity.getResources().getColor(BoolIds.colorAccent), PorterDuff.Mode.SRC_ATOP);
                        holder.selectIcon.setImageResource(DimenIds.iconStatusWarn);
                        break;

                    default:
                        holder.statusView.setText(activity.getString(StyleIds.statusFailed).toLowerCase());
                        break;
                }
                break;

            // Statuses 3 and 4 show speed; favorites get the highlight color and speed scaled by
            // 1.2, so 1,000,000 bytes/s becomes 1,200,000.
            case 3:
            case 4:
                holder.selectIcon.setColorFilter(activity.getResources().getColor(BoolIds.colorSuccess), PorterDuff.Mode.SRC_ATOP);
                holder.selectIcon.setImageResource(DimenIds.iconDownloading);
                if (record.isFavorite()) {
                    holder.statusView.setTextColor(activity.getResources().getColor(BoolIds.colorHighlight));
                    speed = (long) (speed * 1.2F);
                } else {
                    holder.statusView.setTextColor(activity.getResources().getColor(BoolIds.colorMuted));
                }
                {
                    holder.speedDeltaView.setVisibility(View.VISIBLE);
                    // delta is 30 to 69, and the extra figure is that percent of speed: 1,200,000
                    // at 50 gives 600,000 in the "+…/S" text.
                    int delta = 30 + random.nextInt(40);
                    long deltaBytes = speed * delta / 100;
                    holder.statusView.setText(Formatter.formatFileSize(activity, speed) + "/S");
                    holder.speedDeltaView.setText("+" + Formatter.formatFileSize(activity, deltaBytes) + "/S");
                }
                break;

            // Status -3 shows queued when record state is 4; otherwise it checks whether the file
            // exists on disk.
            case -3:
                if (record.getState() == 4) {
                    holder.selectIcon.setImageResource(DimenIds.iconStatusWarn);
                    holder.statusView.setText(activity.getString(StyleIds.statusQueued).toLowerCase());
                } else {
                    File file = record.resolveFile(activity);
                    if (file.exists()) {
                        // An existing file sets stored status 2 for this record's updatedAt, and
                        // removal from the list is posted so the list is not changed while the
                        // current row is being bound; notifyDataSetChanged runs only if remove
                        // actually found the record.
                        RecordStore.getInstance().setStatus(activity, record.getUpdatedAt(), 2);
                        holder.statusView.post(() -> {
                            if (records.remove(record)) {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        holder.statusView.setText(activity.getString(StyleIds.statusPending).toLowerCase());
                        holder.selectIcon.setImageResource(DimenIds.iconPending);

                        // A missing file shows pending and sends the task id and the preview
                        // source of the file path to DownloadStatusStore.updateStatus.
                        DownloadStatusStore.getInstance().updateStatus(MessageFormatter.getTaskId(record.getLabel(), record.getFilePath(activity)), MessageFormatter.toPreviewSource(record.getFilePath(activity)));
                    }
                }
                break;

            // Any status without a branch above is shown as pending.
            default:
                holder.statusView.setText(activity.getString(StyleIds.statusPending).toLowerCase());
                holder.selectIcon.setImageResource(DimenIds.iconPending);
                break;
        }
    }

    private void retryDownload(Record record) {
        // Relocation happens only for source class 2 when the record has a directory other than
        // the cache directory; other records go straight to the logging and check below.
        if (SourceRegistry.classifySource(activity, record.getFilePath(activity)) == 2
                && record.getDirectory() != null && !record.getDirectory().equals(FileStorage.getCacheDirectory(activity))) {
            String summary = record.getSummary();
            int dot = summary.lastIndexOf(".");
            // The extension keeps its dot: "clip.mp4" splits into "clip" and ".mp4", and a summary
            // with no dot keeps the whole name with an empty extension.
            String ext = dot >= 0 ? summary.substring(dot, summary.length()) : "";
            String name = dot >= 0 ? summary.substring(0, dot) : summary;

            // pick a file name that is not taken yet in the cache directory
            String lastName = record.getSummary();
            File target = new File(FileStorage.getCacheDirectory(activity), record.getSummary());
            // Each collision tries name_<current millis>ext, e.g. "clip_<millis>.mp4", until no
            // file with that name exists in the cache directory.
            while (target.exists()) {
                lastName = name + "_" + System.currentTimeMillis() + ext;
                target = new File(FileStorage.getCacheDirectory(activity), lastName);
            }

            // The record is saved only when a new name was chosen.
            if (!record.getSummary().equals(lastName)) {
                record.setSummary(lastName);
                RecordStore.getInstance().saveRecord(activity, record);
            }

            // The directory is set to the RemoteConfig token and the updated state is written to
            // RecordStore.
            record.setDirectory(RemoteConfig.getInstance(activity).getToken());
            RecordStore.getInstance().updateState(activity, record);
        }

        // This only logs when a retry is already due; it does not change the flow.
        if (RecordDispatcher.isDue(activity, record)) {
            ErrorLogger.logMessage(activity, "auto_retry...manual click refresh:" + record.getSummary());
        }


        // After the check, the list is rebound and MediaActions refreshes the page.
        BlockChecker.getInstance().check(activity, record);
        notifyDataSetChanged();
        MediaActions.refreshPage(activity);
    }


    public void refreshItemProgress(RecordAddEvent event, ListView body) {
        long updatedAt = -1;
        try {
            // Any failure reading the record from the event view's tag, such as a missing tag or
            // another type, leaves updatedAt at -1.
            updatedAt = ((Record) event.rootView.getTag()).getUpdatedAt();
        } catch (Throwable ignored) {
        }

        int start = body.getFirstVisiblePosition();
        int end = body.getLastVisiblePosition();
        int position = -1;
        // Linear search by updatedAt; the first match wins and no match leaves position at -1.
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            if (record.getUpdatedAt() == updatedAt) {
                position = i;
                break;
            }
        }

        // Rows scrolled off screen are skipped; -1 also ends here whenever the first visible
        // position is 0 or more.
        if (position < start || position > end) {
            return;
        }

        // ListView children cover only visible rows, so the child index is position minus start:
        // start 4 and position 6 gives child 2.
        View itemView = body.getChildAt(position - start);
        ViewHolder holder = (ViewHolder) itemView.getTag();
        // Ad rows carry no holder tag and end here.
        if (holder == null) {
            return;
        }

        // force false refreshes only one randomly picked bar per event.
        updateProgressView(holder, event.status, event.downloaded, event.total, event.speed, records.get(position), false);
    }

    @Override
    public int getCount() {
        // Ad entries are records too, so they count toward the size.
        return this.records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check gives type 0 for out-of-range positions instead of throwing; sort index
        // 1000 marks an ad row.
        return position < records.size() && records.get(position).getSortIndex() == 1000 ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when a record is removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; handlers reach records through the list field instead.
        return null;
    }

    /**
     * Cached row views kept in the row tag; bars 3 and 4 are shown only for favorite records.
     */
    private class ViewHolder {
        ProgressBar progressBar0;
        ProgressBar progressBar1;
        ProgressBar progressBar2;
        ProgressBar progressBar3;
        ProgressBar progressBar4;
        ProgressBar progressBar5;
        TextView statusView;
        TextView speedDeltaView;
        TextView sizeView;
        RelativeLayout rootLayout;
        ImageView thumbnailView;
        TextView titleView;
        CheckBox selectCheckBox;
        ImageView selectIcon;
        ImageView deleteButton;
        ImageView openButton;
        ImageView statusIcon;
    }
}
