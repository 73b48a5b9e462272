/*
 * Shows browsing history items as rows with title, URL and a per-host icon read from the app cache
 * directory, falling back to a placeholder image. The adapter keeps its own item list, filled by
 * replaceItems and edited by addItem, removeItem and clearItems, each of which triggers a redraw
 * when it changes the list. Row taps are passed to the hosting activity only if it implements
 * OnItemClickListener.
 */
package app.downloads.list;

import model.HistoryItem;
import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

public class ThumbnailListAdapter extends BaseAdapter {
    private Activity activity;
    private String cacheDirPath;
    private List<HistoryItem> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, HistoryItem historyItem);
    }

    public ThumbnailListAdapter(Activity activity) {
        this.activity = activity;
        // Resolved once here so each bind can build icon paths without going back to the activity.
        this.cacheDirPath = activity.getCacheDir().getAbsolutePath();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(this.activity).inflate(MenuIds.thumbnailItemLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbnailView = view.findViewById(IdIds.thumbnailViewId);
            viewHolder.titleView = view.findViewById(IdIds.titleViewId);
            viewHolder.subtitleView = view.findViewById(IdIds.subtitleViewId);
            viewHolder.itemView = view.findViewById(IdIds.itemViewId);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final HistoryItem historyItem = this.items.get(position);
        viewHolder.titleView.setText(historyItem.getTitle());
        viewHolder.subtitleView.setText(historyItem.getUrl());
        // A URL without a scheme, such as a bare path, parses to a Uri with no host, which selects
        // the placeholder branch.
        Uri uri = Uri.parse(historyItem.getUrl());
        if (uri == null || uri.getHost() == null) {
            ImageLoader.with(this.activity).loadResource(DimenIds.placeholder).into(viewHolder.thumbnailView);
        } else {
            // Cached icons are stored per host as "<cacheDir>/<host hash>.png".
            ImageLoader.with(this.activity).load(this.cacheDirPath + "/" + uri.getHost().hashCode() + ".png").placeholder(DimenIds.placeholder).into(viewHolder.thumbnailView);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on each tap, so an activity that does not implement the interface makes
                // the tap do nothing.
                if (activity instanceof OnItemClickListener) {
                    ((OnItemClickListener) activity).onItemClick(view, historyItem);
                }
            }
        });
        return view;
    }

    public void replaceItems(List<HistoryItem> list) {
        // The items are copied into the adapter's own list, so later changes to the passed list do
        // not show up here.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public HistoryItem getItem(int position) {
        // Unlike getCount, this throws for a position outside the list, as List.get does.
        return this.items.get(position);
    }

    public void removeItem(HistoryItem historyItem) {
        this.items.remove(historyItem);
        List<HistoryItem> remaining = new ArrayList<>(this.items);
        remaining.remove(historyItem);
        // Ends with replaceItems, which rebuilds the list from the copy and redraws.
        replaceItems(remaining);
    }

    /** Puts the item at the top, where the newest visit belongs. */
    public void addItem(HistoryItem historyItem) {
        this.items.add(0, historyItem);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // An already empty list skips the redraw.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        View itemView;
        TextView subtitleView;
        TextView titleView;
        ImageView thumbnailView;

        public ViewHolder() {
        }
    }
}
