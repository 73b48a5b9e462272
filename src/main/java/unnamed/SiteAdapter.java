/*
 * Feeds a grid of site cells straight from the given list by position. getView fills a recycled or
 * newly inflated site_item cell with a colored circle holding the name's first character, and puts
 * the full name below it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.supprot.design.widgit.vo.SiteItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import free.video.downloader.freevideodownloader.R;

/** Cells of the video sites grid: the site's icon over its name, in the list's order. */
public class SiteAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SiteItem> sites;

    public SiteAdapter(Context context, ArrayList<SiteItem> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public SiteItem getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list's order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no view to recycle; false leaves attaching the cell to
            // the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.site_item, parent, false);
        }
        SiteItem site = sites.get(position);
        TextView icon = convertView.findViewById(R.id.site_icon);
        // A new oval is made on each bind and tinted with this site's color, so a recycled cell
        // never keeps the previous site's color.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(site.getIconColor());
        icon.setBackground(circle);
        // First character only, e.g. a name starting with "V" shows "V" in the circle.
        icon.setText(site.getName().substring(0, 1));
        ((TextView) convertView.findViewById(R.id.site_name)).setText(site.getName());
        return convertView;
    }
}
