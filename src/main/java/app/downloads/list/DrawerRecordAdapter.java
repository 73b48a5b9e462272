/*
 * Backs a drawer list of Record entries held in a caller-owned list, drawing pinned rows with an
 * icon and unpinned rows with a checkbox bound to each record's enabled flag. Tapping a pinned row
 * opens its file, or, when the file is gone, drops it from RecordStore and restores the record;
 * either way it then asks the handler and the activity to refresh. Tapping an unpinned row toggles
 * its flag and redraws. The given empty-state view is shown or hidden while unpinned rows are
 * bound.
 */
package app.downloads.list;

import app.config.EventReporter;
import app.config.ToastUtils;
import app.data.RecordStore;
import app.download.MediaActions;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;

import android.supprot.design.widgit.vo.Record;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import free.video.downloader.freevideodownloader.view.DrawerRenameView;

import java.util.ArrayList;
import java.util.Iterator;

import ui.drawer.DrawerActionHandler;
import ui.AppActivity;

public class DrawerRecordAdapter extends BaseAdapter {
    private AppActivity context;
    /**
     * The same list object the caller passed in, also handed to each row's rename view, so changes
     * made through either reference show up on the next redraw.
     */
    public ArrayList<Record> records;
    private DrawerActionHandler callback;
    private View emptyView;

    public DrawerRecordAdapter(AppActivity context, ArrayList<Record> records, DrawerActionHandler handler, View emptyState) {
        this.context = context;
        this.records = records;
        this.callback = handler;
        this.emptyView = emptyState;

        // A single unpinned record starts out selected.
        int unpinnedCount = 0;
        int unpinnedIndex = 0;
        // For records [pinned, unpinned, pinned] the count ends at 1 and index 1 is enabled; with
        // two or more unpinned records nothing is preselected.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).isPinned()) {
                continue;
            }
            unpinnedCount++;
            unpinnedIndex = i;
        }
        if (unpinnedCount == 1) {
            records.get(unpinnedIndex).setEnabled(true);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(MenuIds.recordItemLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.clickArea = view.findViewById(IdIds.clickAreaId);
            viewHolder.icon = view.findViewById(IdIds.iconId);
            viewHolder.checkBox = view.findViewById(IdIds.checkBoxId);
            viewHolder.renameView = view.findViewById(IdIds.renameViewId);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Record record = records.get(i);
        // The listener is set again on every bind because row views are recycled, so it must
        // capture the record for this position rather than one from an earlier bind.
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record.isPinned()) {
                    if (record.resolveFile(context).exists()) {
                        MediaActions.openRecord(context, record);
                    } else {
                        ToastUtils.showToast(context, context.getString(StyleIds.fileMissingMessage), 1);
                        // The store entry is looked up by the record's updatedAt value; the
                        // in-memory record is then given state 1 before restoreRecord receives it.
                        RecordStore.getInstance().deleteById(context, record.getUpdatedAt());
                        record.setState(1);
                        MediaActions.restoreRecord(context, record);
                    }
                    EventReporter.reportSampled(context, "main_page", "draw_view_click_view");
                    callback.refreshDrawer();
                    context.refreshRecords();
                } else {
                    // Only the in-memory flag changes here; notifyDataSetChanged rebinds the rows
                    // so the checkbox reflects the new value.
                    record.setEnabled(!record.isEnabled());
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.renameView.bind(record, records, false);
        if (record.isPinned()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            // Pinned rows return here, so they never change the empty-state view's visibility.
            return view;
        }
        viewHolder.icon.setVisibility(View.INVISIBLE);
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        viewHolder.checkBox.setChecked(record.isEnabled());
        // Reached only for an unpinned row, so the count always includes this one.
        int unpinnedCount = 0;
        Iterator<Record> iterator = records.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isPinned()) {
                unpinnedCount++;
            }
        }
        if (unpinnedCount == 0) {
            emptyView.setVisibility(View.GONE);
            return view;
        }
        emptyView.setVisibility(View.VISIBLE);
        return view;
    }

    private class ViewHolder {
        View clickArea;
        ImageView icon;
        CheckBox checkBox;
        DrawerRenameView renameView;
    }
}
