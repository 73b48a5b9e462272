/*
 * Shows a scrollable list of link items with a title and a thumbnail per row, loading them from
 * ItemRepository on TaskExecutor and handing the result back to the UI thread for the adapter. As
 * an ItemChangeListener it reloads the whole list on a general change and drops one entry on a
 * removal. Row taps go to host.openItem and long presses open DownloadTaskFactory.show. The host
 * and tintColor fields are assigned in υυ and then read by onCreateView and the listeners, so υυ
 * has to run before them.
 */
package app.photos;

import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.LayoutIds;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.u3c5u3c5Uu3c5u_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.main.HostActivity;

import app.clipboard.TaskExecutor;
import app.data.ItemRepository;
import app.events.ItemChangeListener;
import app.image.ImageLoader;
import app.model.LinkItem;
import app.popup.DownloadTaskFactory;
import app.theme.ThemeUtils;

public class PhotoListFragment extends Fragment implements ItemChangeListener {

    /**
     * Created in onCreateView, so showPhotos and onItemRemoved only work once the view exists.
     */
    private PhotoAdapter adapter;

    RecyclerView recyclerView;

    /**
     * Cast from the context in υυ; it serves as the adapter's context, as the repository argument
     * and as the target for tap and long-press actions.
     */
    private HostActivity host;

    private ImageView placeholderView;

    /**
     * Read only in onCreateView, where it becomes the placeholder's color filter.
     */
    private int tintColor;

    interface OnItemClickListener {
        void onItemClick(LinkItem photo);
    }

    interface OnItemLongClickListener {
        boolean onItemLongClick(LinkItem photo);
    }

    /**
     * The lambda reads host when a row is tapped, not when the field is initialised, so host may
     * still be null at construction.
     */
    private final OnItemClickListener clickListener = photo -> host.openItem(photo);

    public static PhotoListFragment newInstance() {
        return new PhotoListFragment();
    }

    /**
     * Returning true marks the long press as handled.
     */
    private final OnItemLongClickListener longClickListener = photo -> {
        handleLongPress(photo);
        return true;
    };

    private void handleLongPress(LinkItem photo) {
        DownloadTaskFactory.show(host, photo);
    }

    private void loadPhotos() {
        // The repository load runs off the UI thread, and only the adapter update is posted back
        // through runOnUiThread.
        TaskExecutor.getInstance().execute(() -> {
            List<LinkItem> photos = ItemRepository.getInstance().loadItems(host);

            if (host != null) {
                host.runOnUiThread(() -> showPhotos(photos));
            }
        });
    }

    private void showPhotos(List<LinkItem> photos) {
        adapter.setItems(photos);
        if (placeholderView != null) {
            placeholderView.setImageResource(DimenIds.ic_list_header);
        }
    }

    public void updateTintColor() {
        // Leaves tintColor unchanged when uυμ() yields null.
        FragmentActivity act = uυμ();
        if (act == null) {
            return;
        }
        tintColor = ThemeUtils.getTintColor(act);
    }

    @Override
    public void onItemRemoved(LinkItem folder) {
        adapter.removeItem(folder);
    }

    private static class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        /**
         * Resolved once from the context's cache directory and used as the folder for per-host
         * icon files.
         */
        private String cacheDirPath;
        private List<LinkItem> items = new ArrayList<>();
        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;
        private Context context;

        PhotoAdapter(Context context) {
            this.context = context;
            cacheDirPath = context.getCacheDir().getAbsolutePath();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewRecycled(PhotoViewHolder holder) {
            super.onViewRecycled(holder);
        }

        void setItems(List<LinkItem> photos) {
            // An empty list leaves the previous rows on screen: items [a, b] followed by
            // setItems([]) still shows a and b, which is why removeItem clears empty lists itself.
            if (photos.size() > 0) {
                items.clear();
                items.addAll(photos);
                notifyDataSetChanged();
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_photo, parent, false);
            return new PhotoViewHolder(view, this, longClickListener, clickListener);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            u3c5u3c5Uu3c5u_2.uUμ(holder.itemView);
            LinkItem photo = items.get(position);
            holder.titleView.setText(photo.getTitle());
            Uri uri = Uri.parse(photo.getUrl());
            // When the URL has no host, the row falls back to the default thumbnail resource.
            if (uri != null && uri.getHost() != null) {
                // Icons are cached per host in the cache directory
                String iconPath = cacheDirPath + '/' + uri.getHost().hashCode() + ".png";
                ImageLoader.with(context).load(iconPath).placeholder(DimenIds.ic_default_thumb).into(holder.thumbView);
            } else {
                ImageLoader.with(context).loadResource(DimenIds.ic_default_thumb).into(holder.thumbView);
            }
        }

        void setClickListener(OnItemClickListener listener) {
            clickListener = listener;
        }

        LinkItem getItem(int position) {
            return items.get(position);
        }

        void setLongClickListener(OnItemLongClickListener listener) {
            this.longClickListener = listener;
        }

        void removeItem(LinkItem folder) {
            // Works on a copy, and List.remove drops only the first element equal to the argument;
            // if nothing matches, the same items are set again.
            List<LinkItem> photos = new ArrayList<>(items);
            photos.remove(folder);
            if (photos.isEmpty()) {
                // setItems ignores empty lists, so clear directly
                items.clear();
                notifyDataSetChanged();
            } else {
                setItems(photos);
            }
        }
    }

    /**
     * Holds the row views and turns clicks on the whole row into listener calls with the item at
     * the holder's current position.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;
        ImageView thumbView;

        private final OnItemClickListener clickListener;
        private final OnItemLongClickListener longClickListener;
        private final PhotoAdapter adapter;

        PhotoViewHolder(View itemView, PhotoAdapter adapter, OnItemLongClickListener longClickListener,
                        OnItemClickListener clickListener) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(IdIds.title);
            thumbView = (ImageView) itemView.findViewById(IdIds.thumb);

            this.adapter = adapter;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 when the holder has no current position, for example
            // during a pending update, so the click is ignored.
            if (clickListener != null && position != -1) {
                clickListener.onItemClick(adapter.getItem(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Short-circuits to false, leaving the long press unhandled, when there is no position
            // or no listener.
            return position != -1 && longClickListener != null &&
                    longClickListener.onItemLongClick(adapter.getItem(position));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_photo_list, container, false);
        placeholderView = (ImageView) v.findViewById(IdIds.placeholder_image);
        // SRC_IN repaints the image's visible pixels in tintColor and keeps its transparency.
        placeholderView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        recyclerView = (RecyclerView) v.findViewById(IdIds.recycler_view);

        // Uses host as the context, so host must already be set here.
        adapter = new PhotoAdapter(host);
        adapter.setClickListener(clickListener);
        adapter.setLongClickListener(longClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(μUuuμuμ()));
        recyclerView.setAdapter(adapter);

        // Every view creation starts a fresh background load.
        loadPhotos();

        return v;
    }

    @Override
    public void onItemsChanged(String image) {
        // The string argument is ignored and the full list is reloaded.
        loadPhotos();
    }

    @Override
    public void υυ(Bundle savedInstanceState) {
        super.υυ(savedInstanceState);
        Context context = μUuuμuμ();
        // Throws ClassCastException if the fragment's context is not a HostActivity.
        host = (HostActivity) context;
        tintColor = ThemeUtils.getTintColor(context);
    }
}
