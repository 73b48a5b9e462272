/*
 * Shows a list that mixes date header entries and video entries, both VideoFile objects told apart
 * by isDate, so each position's view type follows its entry. Headers show their name as text;
 * video cells show the formatted size, the check state and a Glide thumbnail loaded from the path.
 * Selection is stored on the VideoFile itself, so it survives view recycling.
 */
package unnamed;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.VideoFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ltd.sd.quit.activity.QcCleanSelectionActivity;

/**
 * The clean screen's grid: date header rows and video cells. Tapping a cell flips its selection
 * and has the screen recount its buttons.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_VIDEO = 1;

    private final QcCleanSelectionActivity activity;
    private final ArrayList<VideoFile> videos;

    public VideoAdapter(QcCleanSelectionActivity activity, ArrayList<VideoFile> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Date entries use their own layout; the list from filterJunkVideos puts one before each
        // day's videos.
        return videos.get(position).isDate ? TYPE_DATE : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_DATE ? LayoutRes.videoDateItemLayout : LayoutRes.videoItemLayout, parent, false);
        // An anonymous holder is enough because each bind looks up its views again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoFile video = videos.get(position);
        View view = holder.itemView;
        if (video.isDate) {
            ((TextView) view.findViewById(IdRes.videoDateId)).setText(video.name);
            // Header rows get no click listener, so they cannot be selected.
            return;
        }
        ((TextView) view.findViewById(IdRes.videoSizeId)).setText(Formatter.formatFileSize(activity, video.size));
        view.findViewById(IdRes.videoCheckId).setSelected(video.isSelect);
        Glide.with(activity).load(new File(video.path)).into((ImageView) view.findViewById(IdRes.videoThumbId));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.isSelect = !video.isSelect;
                // Uses the current adapter position in case rows shifted after binding; only this
                // row rebinds, then the screen updates its buttons.
                notifyItemChanged(holder.getAdapterPosition());
                activity.updateButtons();
            }
        });
    }
}
