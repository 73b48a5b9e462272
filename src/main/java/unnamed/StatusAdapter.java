/*
 * Binds StatusFile entries to grid cells and keeps selectionMode, the one piece of state that
 * changes how taps behave. Each bind loads the thumbnail through Glide, sets the video badge and
 * check mark, and installs new click and long-click listeners that close over that row's status.
 * Selection changes are reported back to the hosting StatusSaverActivity through
 * refreshSelectionTitle and showSelectionTitle.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.supprot.design.widgit.vo.Record;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.media3.VideoActivity;
import ltd.sd.status.activity.StatusImagePreActivity;
import ltd.sd.status.activity.StatusSaverActivity;

/**
 * The status grid. Outside selection mode a tap previews the status (an image in
 * StatusImagePreActivity, a video in VideoActivity) and a long press starts selection mode with
 * that status selected; in selection mode a tap flips the status's mark.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {
    /**
     * Public and shared by every row; rows only show a change after they rebind, so setting it
     * needs a notify call, as the long-press path makes.
     */
    public boolean selectionMode;

    private final StatusSaverActivity activity;
    /**
     * The list the caller passed in; positions index straight into it.
     */
    private final ArrayList<StatusFile> statuses;

    public StatusAdapter(StatusSaverActivity activity, ArrayList<StatusFile> statuses) {
        this.activity = activity;
        this.statuses = statuses;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final View check;
        final View videoMark;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(ViewIds.ID_STATUS_THUMB);
            check = view.findViewById(ViewIds.ID_STATUS_CHECK);
            videoMark = view.findViewById(ViewIds.ID_STATUS_VIDEO);
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.LAYOUT_STATUS_ITEM, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final StatusFile status = statuses.get(position);
        Glide.with(activity).load(new File(status.getPath())).into(holder.thumb);
        holder.videoMark.setVisibility(status.isVideo() ? View.VISIBLE : View.GONE);
        // The check view is hidden outside selection mode, but its selected state always comes
        // from the status, so a rebind restores the mark.
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setSelected(status.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    status.setSelected(!status.isSelected());
                    // Uses the holder's current position instead of the bound one, since the row
                    // may have moved after binding.
                    notifyItemChanged(holder.getAdapterPosition());
                    activity.refreshSelectionTitle();
                } else {
                    preview(status);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionMode) {
                    // Returning false leaves the long press unconsumed while selection mode is
                    // already on.
                    return false;
                }
                selectionMode = true;
                status.setSelected(true);
                // Every row rebinds because all of them must now show their check view.
                notifyDataSetChanged();
                activity.showSelectionTitle();
                return true;
            }
        });
    }

    /**
     * Videos go to VideoActivity with the file uri and file name; images are wrapped in a Record
     * holding the parent folder, the file name and the absolute path.
     */
    private void preview(StatusFile status) {
        File file = new File(status.getPath());
        Intent intent;
        if (status.isVideo()) {
            intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("uri", Uri.fromFile(file));
            intent.putExtra("fileName", status.getFileName());
        } else {
            Record record = new Record();
            record.setDirectory(file.getParent());
            record.setSummary(file.getName());
            record.setUrl(file.getAbsolutePath());
            intent = new Intent(activity, StatusImagePreActivity.class);
            intent.putExtra("record", record);
        }
        activity.startActivity(intent);
    }
}
