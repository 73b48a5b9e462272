/*
 * Shows a list of MenuItem entries, each row with a title, a badge and an image loaded through
 * Glide. Rows are recycled through a ViewHolder kept in the row view's tag. A failed image load
 * can trigger one redraw of the list. That redraw is gated by FeatureGate and by a static flag
 * shared by every adapter instance.
 */
package app.browser.view;

import menu.MenuItem;

import app.resids.IdIds;
import app.resids.MenuIds;

import app.update.notification.FeatureGate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MediaAdapter extends BaseAdapter {

    private ArrayList<MenuItem> items;

    private Context context;

    /**
     * Set on the first image failure while FeatureGate is enabled. Being static, it stays set for
     * every adapter for the rest of the process.
     */
    private static boolean imageErrorShown;

    public MediaAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MenuItem, so callers that need the item must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // A recycled view is reused only if it carries a holder. Otherwise a fresh row is inflated
        // and its child views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(MenuIds.mediaItem, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(IdIds.image);
            holder.title = convertView.findViewById(IdIds.title);
            holder.badge = convertView.findViewById(IdIds.badge);

            View view = convertView.findViewById(IdIds.imageFrame);
            // Clips the image frame's content to its outline, so the image takes the shape of the
            // frame's background.
            view.setClipToOutline(true);

            convertView.setTag(holder);
        }

        MenuItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // The badge is shown only for items whose type is exactly 9.
        holder.badge.setVisibility(item.getType() == 9 ? View.VISIBLE : View.GONE);

        Glide.with(context)
                .load(item.getImageRes())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the drawable into the ImageView as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Only the first failure with the gate on triggers a redraw. Because the
                        // flag stays set, a redraw that reloads and fails again does nothing more.
                        if (!imageErrorShown && FeatureGate.isEnabled(context)) {
                            imageErrorShown = true;
                            notifyDataSetChanged();
                        }
                        // Returning true marks the failure as handled, so Glide does not set an
                        // error drawable on the target.
                        return true;
                    }

                })
                .into(holder.image);

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView image;
        private ImageView badge;
    }
}
