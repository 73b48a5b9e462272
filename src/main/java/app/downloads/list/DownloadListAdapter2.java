/*
 * Backs a list screen of downloaded records. getView draws each record as a row and adds a
 * banner-ad row for entries whose sort index is 1000. Taps and long presses go to the host
 * fragment's selection mode: in normal mode a tap opens the file, and in select mode it toggles a
 * checkbox. The per-row options sheet dispatches actions such as remux, share, rename, show path,
 * delete and set as wallpaper through onActionClick. The records list is shared with the host, and
 * removing from it or changing a record's flags is always followed by notifyDataSetChanged so the
 * rows redraw.
 */
package app.downloads.list;

import app.config.AudioMetadataTask;
import app.config.LoadingDialog;
import app.config.RecordSizeTask;
import app.image.ImageLoader;
import app.config.FileActions;
import app.config.AppUtils2;
import app.config.ToastUtils;
import app.config.FeatureFlags;

import app.clipboard.TaskExecutor;

import app.data.RecordStore;

import app.download.MediaActions;
import app.download.PermissionHelper;

import app.files.FileListFragment;


import resids.DrawableIds;
import app.resids.IdIds;
import resids.ImageIds;
import resids.LayoutIds;
import resids.StringIds;

import app.wallpaper.WallpaperHelper;

import ads.format.DownloadBannerAd;

import app.files.FileEntry;
import app.model.holders.RecordHolder;
import convert.ConversionEvent;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import free.video.downloader.freevideodownloader.activity.FilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadListAdapter2 extends BaseAdapter {

    /**
     * Supplies the current mode (0 means normal browsing, anything else means select mode) and is
     * told to refresh its toolbar or enter select mode.
     */
    private FileListFragment selectionHost;
    private Activity activity;
    private ArrayList<Record> records;

    /**
     * The list is stored by reference and not copied, so deleteRecord removes rows from the
     * caller's list too. The activity is read once here, so the host must already be attached when
     * the adapter is built.
     */
    public DownloadListAdapter2(FileListFragment host, ArrayList<Record> list) {
        this.selectionHost = host;
        this.activity = host.getActivity();
        this.records = list;
    }
    /**
     * Only one sheet is kept; showOptionsSheetFor replaces it, and onActionClick dismisses it
     * after any action.
     */
    private BottomSheetDialog optionsSheet;
    private void shareRecord(Record record) {
        FileActions.shareRecord(activity, record,
                "free.video.downloader.freevideodownloader", activity.getString(StringIds.share_title));
    }
    /**
     * Despite the name, this only copies the record's full path to the clipboard under the label
     * "path"; it is the Copy button of the path dialog.
     */
    private void openRecordFolder(Record record, DialogInterface dialog, int which) {
        FileActions.copyToClipboard(activity, "path", record.getFilePath(activity));
    }
    /**
     * Asks for confirmation first; only the positive button reaches onDeleteConfirmed, and Cancel
     * just closes the dialog.
     */
    private void showRecordMenu(final Record record) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(StringIds.delete_message));
        builder.setNegativeButton(activity.getString(StringIds.cancel), null);
        builder.setPositiveButton(activity.getString(StringIds.delete), (dialog, which) -> onDeleteConfirmed(record, dialog, which));
        builder.show();
    }

    private static void doNothing(DialogInterface dialog, int which) {}

    /**
     * Used when the file is no longer on disk. The row is removed from the list and redrawn before
     * the stored entry, keyed by getUpdatedAt, is deleted. The record is then marked with state 1
     * and passed to MediaActions.markDeleted.
     */
    private void deleteRecord(Record record) {
        ToastUtils.showToast(activity, activity.getString(StringIds.file_missing), Toast.LENGTH_LONG);
        records.remove(record);
        notifyDataSetChanged();
        RecordStore.getInstance().deleteById(activity, record.getUpdatedAt());
        record.setState(1);
        MediaActions.markDeleted(activity, record);
    }

    private void showOptionsSheet(Record record, View view) {
        showOptionsSheetFor(record);
    }

    private void onDeleteConfirmed(Record record, DialogInterface dialog, int which) {
        MediaActions.deleteFile(activity, record);
    }

    /**
     * Flipping isEnabled is what selection means here; the host toolbar is refreshed so it can
     * reflect the new selection.
     */
    private void toggleSelection(Record record, View view) {
        record.setEnabled(!record.isEnabled());
        selectionHost.updateToolbar(true);
        notifyDataSetChanged();
    }

    /**
     * An existing file is marked read once, saved and redrawn, which hides its status label, and
     * is then opened with the whole list passed along. A missing file is removed: at once when the
     * permission check returns true, otherwise through the callback handed to that check.
     */
    private void openOrDownload(Record record) {
        if (record.resolveFile(activity).exists()) {
            if (!record.isRead()) {
                record.setRead(true);
                RecordStore.getInstance().updateState(activity, record);
                notifyDataSetChanged();
            }
            MediaActions.openRecord(activity, record, records);
        } else if (PermissionHelper.checkStoragePermission(activity, () -> removeRecordAfterDelay(record))) {
            deleteRecord(record);
        }
    }

    /**
     * The pressed record is selected before select mode starts, so it is already checked when the
     * rows redraw. Returning true consumes the long press.
     */
    private boolean onItemLongClick(Record record, View view) {
        record.setEnabled(true);
        selectionHost.enterSelectMode();
        return true;
    }

    private void removeRecordAfterDelay(Record record) {
        deleteRecord(record);
    }

    private static void doNothingTask() {}

    /**
     * Runs on a TaskExecutor worker from onActionClick, so its UI work is sent back through
     * runOnUiThread. For example, /d/clip.mp4 is written to /d/clip_f_.mp4.
     */
    private void convertVideo(Record record) {
        String filePath = record.getFilePath(activity);
        String newPath = filePath.replace(".mp4", "_f_.mp4");
        // Remux into a new file by copying the streams without re-encoding
        String[] cmd = {"-y", "-i", filePath, "-c", "copy", newPath};
        boolean success = false;
        try {
            // An exit code of 0 means success: the summary gets the same rename and is saved, and
            // the source file is deleted. Any other code deletes the partial output, and the
            // original stays.
            if (FFmpeg.execute(cmd) == 0) {
                record.setSummary(record.getSummary().replace(".mp4", "_f_.mp4"));
                RecordStore.getInstance().saveRecord(activity, record);
                new File(filePath).delete();
                success = true;
            } else {
                new File(newPath).delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Set whether or not the remux worked, and persisted, so the result is recorded even on
        // failure.
        record.setChecked2(true);
        RecordStore.getInstance().updateState(activity, record);
        // The files lists show the new name without the convert option; the files screen hears
        // that the remux ended.
        EventBus.getDefault().post(new RecordHolder(record));
        EventBus.getDefault().post(new ConversionEvent(success));
        // A lambda needs an effectively final copy of the flag.
        boolean finalSuccess = success;
        activity.runOnUiThread(() -> {
            showConvertResult(finalSuccess);
        });
    }
    /**
     * Closes the loading dialog that onActionClick opened before the task was submitted.
     */
    private void showConvertResult(boolean success) {
        LoadingDialog.dismissDialog(activity);
        ToastUtils.showToast(activity, activity.getString(success ? StringIds.convert_success : StringIds.convert_failed), Toast.LENGTH_LONG);
    }

    /**
     * Chooses the action by the clicked view's id. Convert shows a non-cancelable loading dialog
     * and moves the FFmpeg work off the UI thread. Share goes ahead now only when the permission
     * check returns true, and otherwise relies on its callback.
     */
    private void onActionClick(Record record, View view) {
        if (view.getId() == IdIds.action_convert) {
            LoadingDialog.showOrUpdateDialog(activity, activity.getString(StringIds.converting), false);
            TaskExecutor.getInstance().submit(() -> {
                convertVideo(record);
            });
        } else if (view.getId() == IdIds.action_share) {
            if (PermissionHelper.checkStoragePermission(activity, () -> shareRecord(record))) {
                FileActions.shareRecord(activity, record, "free.video.downloader.freevideodownloader", activity.getString(StringIds.share_title));
            }
        } else if (view.getId() == IdIds.action_rename) {
            // The adapter and the metadata cache are passed so the rename flow can reach both.
            FileActions.openRenameDialog(activity, record, activity.getString(StringIds.rename), activity.getString(StringIds.rename_confirm), this, thumbnailTasks);
        } else if (view.getId() == IdIds.action_open_url) {
            MediaActions.openUrl(activity, record.getCoverUrl());
        } else if (view.getId() == IdIds.action_path) {
            // The positive button only closes the dialog; the negative button copies the path.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(StringIds.file_path));
            builder.setMessage(record.getFilePath(activity));
            builder.setPositiveButton(activity.getString(StringIds.ok), (dialog, which) -> doNothing(dialog, which));
            builder.setNegativeButton(activity.getString(StringIds.copy), (dialog, which) -> openRecordFolder(record, dialog, which));
            builder.show();
        } else if (view.getId() == IdIds.action_delete) {
            showRecordMenu(record);
        } else if (view.getId() == IdIds.action_wallpaper) {
            WallpaperHelper.setWallpaper(activity, record, () -> doNothingTask());
        }
        // Runs after every branch, including convert, whose loading dialog stays up until
        // showConvertResult.
        optionsSheet.dismiss();
    }
    /**
     * Cache of audio metadata keyed by absolute file path. getView reads it for sort index 4, and
     * it is handed to AudioMetadataTask and to the rename dialog. A hit means the task is not
     * started again.
     */
    private HashMap<String, FileEntry> thumbnailTasks = new HashMap<>();
    /**
     * A sheet still showing is cancelled first, so a quick second tap never stacks two sheets;
     * failures during that cancel are only logged.
     */
    private void showOptionsSheetFor(Record record) {
        try {
            if (optionsSheet != null && optionsSheet.isShowing()) {
                optionsSheet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        optionsSheet = new BottomSheetDialog(activity);
        View sheetView = View.inflate(activity, LayoutIds.sheet_record_options, null);
        // One listener serves every action row, and onActionClick tells them apart by view id.
        View.OnClickListener clickListener = view -> onActionClick(record, view);
        sheetView.findViewById(IdIds.action_convert).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_rename).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_open_url).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_share).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_path).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_delete).setOnClickListener(clickListener);
        sheetView.findViewById(IdIds.action_wallpaper).setOnClickListener(clickListener);
        ((TextView) sheetView.findViewById(IdIds.sheet_title)).setText(record.getPlainText());
        // Convert is offered only for records not yet marked checked that have the label prefix.
        // Rename is offered only when the title is empty.
        boolean showConvert = !record.isChecked() && record.hasLabelPrefix();
        sheetView.findViewById(IdIds.action_convert).setVisibility(showConvert ? View.VISIBLE : View.GONE);
        boolean showEdit = TextUtils.isEmpty(record.getTitle());
        sheetView.findViewById(IdIds.action_rename).setVisibility(showEdit ? View.VISIBLE : View.GONE);
        // Despite the variable name, an empty cover URL hides the open-URL row, which is why the
        // flag is inverted below.
        boolean showStatus = TextUtils.isEmpty(record.getCoverUrl());
        sheetView.findViewById(IdIds.action_open_url).setVisibility(!showStatus ? View.VISIBLE : View.GONE);
        // The wallpaper row is shown only for sort index 3, the same index getView draws as an
        // image.
        boolean showSource = record.getSortIndex() != 3 ? false : true;
        sheetView.findViewById(IdIds.action_wallpaper).setVisibility(showSource ? View.VISIBLE : View.GONE);
        optionsSheet.setContentView(sheetView);
        // The behaviour belongs to the sheet's container, which exists only after setContentView.
        View parent = (View) sheetView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // Measuring with 0 specs leaves the size unconstrained. The peek height is set to the full
        // content height and the state to 3 (expanded), so the whole sheet opens at once.
        sheetView.measure(0, 0);
        bottomSheetBehavior.setPeekHeight(sheetView.getMeasuredHeight());
        bottomSheetBehavior.setState(3);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // 49 = top | center_horizontal
        layoutParams.gravity = 49;
        parent.setLayoutParams(layoutParams);
        optionsSheet.show();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * Returns null, so callers must take records from the shared list themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Index 1000 marks an ad slot. The bounds check keeps a position past the end, after a
     * removal, from throwing and makes it a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < records.size() && records.get(position).getSortIndex() == 1000) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Ad rows get a new LinearLayout on every call and are never reused. The banner loads only
        // inside a FilesActivity that is not embedded and whose current position is 2; otherwise
        // the row stays empty.
        if (getItemViewType(position) == 1) {
            view = new LinearLayout(activity);
            if (activity instanceof FilesActivity) {
                if (!((FilesActivity) activity).embedded && ((FilesActivity) activity).getCurrentPosition() == 2) {
                    if (FeatureFlags.isLoggingEnabled(activity)) {
                        view.setBackgroundResource(DrawableIds.ad_background);
                    } else {
                        view.setBackgroundResource(0);
                    }
                    DownloadBannerAd.INSTANCE.showAd(activity, (LinearLayout) view);
                }
            }
            return view;
        } else {
            // A recycled view without a tag is an ad row's LinearLayout, which has none of the
            // list-item children, so a fresh item layout is inflated for it as well.
            if (convertView == null || convertView.getTag() == null) {
                view = LayoutInflater.from(activity).inflate(LayoutIds.item_download, null);
                holder = new ViewHolder();
                holder.itemLayout = view.findViewById(IdIds.item_layout);
                holder.backgroundLayout = view.findViewById(IdIds.background_layout);
                holder.thumbnailOverlay = view.findViewById(IdIds.thumbnail_overlay);
                holder.thumbnail = view.findViewById(IdIds.thumbnail);
                holder.titleText = view.findViewById(IdIds.title_text);
                holder.nameText = view.findViewById(IdIds.name_text);
                holder.checkBox = view.findViewById(IdIds.check_box);
                holder.selectButton = view.findViewById(IdIds.select_button);
                holder.sizeText = view.findViewById(IdIds.size_text);
                holder.durationText = view.findViewById(IdIds.duration_text);
                holder.icon = view.findViewById(IdIds.icon);
                holder.statusText = view.findViewById(IdIds.status_text);
                holder.progressBar = view.findViewById(IdIds.progress_bar);
                holder.progressText = view.findViewById(IdIds.progress_text);
                holder.progressLayout = view.findViewById(IdIds.progress_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // A position beyond the list returns the inflated view without binding it.
            if (position >= records.size()) {
                return view;
            }
            Record record = records.get(position);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(record.getPlainText());
            // Unread records show the status label. Read video records (index 2) with a category
            // above 0 show it as progress; for example, 45 gives a bar at 45 and the text "45%".
            if (record.isRead()) {
                holder.statusText.setVisibility(View.GONE);
                if (record.getSortIndex() == 2 && record.getCategory() > 0) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressText.setText(record.getCategory() + "%");
                    holder.progressBar.setProgress(record.getCategory());
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
            // A missing size is filled from the file on disk and kept on the record, so later
            // binds skip the file call. If the size is still 0 or less, both size labels are
            // hidden.
            if (record.getFileSize() <= 0 && record.resolveFile(activity).exists()) {
                record.setFileSize(record.resolveFile(activity).length());
            }
            if (record.getFileSize() <= 0) {
                holder.sizeText.setVisibility(View.GONE);
                holder.durationText.setVisibility(View.GONE);
            } else {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(Formatter.formatFileSize(activity, record.getFileSize()));
                holder.durationText.setVisibility(View.INVISIBLE);
                holder.durationText.setText(Formatter.formatFileSize(activity, 11966666L));
            }
            // The background, overlay and second line are reset on every bind, because a recycled
            // view still carries the previous row's state; each type branch then turns on what it
            // needs.
            holder.backgroundLayout.setBackgroundDrawable(activity.getResources().getDrawable(ImageIds.item_background));
            holder.thumbnailOverlay.setVisibility(View.INVISIBLE);
            holder.titleText.setVisibility(View.GONE);
            switch (record.getSortIndex()) {
                case 2:
                    holder.thumbnail.setImageResource(DrawableIds.ic_video);
                    holder.icon.setImageResource(DrawableIds.ic_video);
                    // Video thumbnails come from the record's URL when it has one, otherwise from
                    // the local file.
                    if (TextUtils.isEmpty(record.getUrl())) {
                        holder.thumbnailOverlay.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageDefault(activity, holder.thumbnailOverlay, record.resolveFile(activity));
                    } else {
                        holder.thumbnailOverlay.setVisibility(View.VISIBLE);
                        ImageLoader.with(activity).load(record.getUrl()).placeholder(ImageIds.thumbnail_placeholder).error(ImageIds.thumbnail_placeholder).centerCrop().into(holder.thumbnailOverlay);
                    }
                    // An offset of 0 means no stored duration, so RecordSizeTask is started for an
                    // existing file. The view tag records which file path the view was bound for,
                    // since the view may be reused before the task ends.
                    if (record.getOffset() == 0) {
                        if (record.resolveFile(activity).exists()) {
                            holder.titleText.setTag(record.getFilePath(activity));
                            new RecordSizeTask(activity, holder.titleText, record).execute(new String[0]);
                        }
                    } else {
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setText(AppUtils2.formatDuration(record.getOffset()));
                    }
                    break;
                case 3:
                    holder.thumbnail.setImageResource(DrawableIds.ic_image);
                    holder.icon.setImageResource(DrawableIds.ic_image);
                    holder.thumbnailOverlay.setVisibility(View.VISIBLE);
                    // Images load from the local file when it exists, otherwise from the label
                    // string.
                    if (record.resolveFile(activity).exists()) {
                        ImageLoader.with(activity).loadFile(record.resolveFile(activity)).placeholder(ImageIds.thumbnail_placeholder).error(ImageIds.thumbnail_placeholder).centerCrop().into(holder.thumbnailOverlay);
                    } else {
                        ImageLoader.with(activity).load(record.getLabel()).placeholder(ImageIds.thumbnail_placeholder).error(ImageIds.thumbnail_placeholder).centerCrop().into(holder.thumbnailOverlay);
                    }
                    break;
                case 4:
                    holder.thumbnail.setImageResource(DrawableIds.ic_audio);
                    holder.icon.setImageResource(DrawableIds.ic_audio);
                    // Without cached metadata the summary is shown and AudioMetadataTask is
                    // started, with the name view tagged by path. With cached metadata the cover,
                    // plus any non-empty title and artist, are shown straight away.
                    FileEntry metadata = thumbnailTasks.get(record.getFilePath(activity));
                    if (metadata == null) {
                        holder.nameText.setText(record.getSummary());
                        if (record.resolveFile(activity).exists()) {
                            holder.nameText.setTag(record.getFilePath(activity));
                            new AudioMetadataTask(activity, holder.thumbnailOverlay, holder.nameText, holder.titleText, record.getFilePath(activity), thumbnailTasks).execute(new String[0]);
                        }
                    } else {
                        if (!TextUtils.isEmpty(metadata.getTitle())) {
                            holder.nameText.setText(metadata.getTitle());
                        }
                        holder.thumbnailOverlay.setVisibility(View.VISIBLE);
                        ImageLoader.with(activity).loadCover(metadata.getThumbnailUrl()).placeholder(DrawableIds.audio_cover_placeholder).error(DrawableIds.audio_cover_placeholder).centerCrop().into(holder.thumbnailOverlay);
                        if (!TextUtils.isEmpty(metadata.getArtist())) {
                            holder.titleText.setVisibility(View.VISIBLE);
                            holder.titleText.setText(metadata.getArtist());
                        }
                    }
                    break;
                case 6:
                    holder.thumbnail.setImageResource(DrawableIds.ic_record_type_6);
                    holder.icon.setImageResource(DrawableIds.ic_record_type_6);
                    break;
                case 7:
                    holder.thumbnail.setImageResource(DrawableIds.ic_record_type_7);
                    holder.icon.setImageResource(DrawableIds.ic_record_type_7);
                    break;
                case 100:
                    holder.thumbnail.setImageResource(DrawableIds.ic_file);
                    holder.icon.setImageResource(DrawableIds.ic_file);
                    break;
                default:
                    holder.thumbnail.setImageResource(DrawableIds.ic_file);
                    holder.icon.setImageResource(DrawableIds.ic_file);
                    break;
            }
            // Mode 0 shows the menu button. Any other mode shows a checkbox that mirrors
            // isEnabled.
            if (selectionHost.mode == 0) {
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.selectButton.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(record.isEnabled());
            }
            // Listeners are set again on every bind so that a recycled row acts on its current
            // record, not on the one it showed before.
            holder.selectButton.setOnClickListener(v -> showOptionsSheet(record, v));
            holder.checkBox.setOnClickListener(v -> toggleSelection(record, v));
            holder.itemLayout.setOnClickListener(v -> onItemClick(record, v));
            holder.itemLayout.setOnLongClickListener(v -> onItemLongClick(record, v));
            return view;
        }
    }

    /**
     * Mirrors openOrDownload and toggleSelection, so a row tap and a checkbox tap give the same
     * selection result.
     */
    private void onItemClick(Record record, View view) {
        if (selectionHost.mode == 0) {
            openOrDownload(record);
        } else {
            record.setEnabled(!record.isEnabled());
            selectionHost.updateToolbar(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the child views found once at inflate time; it is stored as the row's tag, and the
     * tag's presence is what marks a view as reusable.
     */
    private class ViewHolder {
        ImageView icon;
        ProgressBar progressBar;
        TextView progressText;
        RelativeLayout progressLayout;
        RelativeLayout itemLayout;
        RelativeLayout backgroundLayout;
        ImageView thumbnail;
        ImageView thumbnailOverlay;
        ImageView selectButton;
        CheckBox checkBox;
        TextView durationText;
        TextView nameText;
        TextView sizeText;
        TextView statusText;
        TextView titleText;
    }
}
