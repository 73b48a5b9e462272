/*
 * Feeds a list widget one row per history item, reusing recycled rows and filling the title and
 * address views it finds by IdRes ids.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.HistoryItem;

/** Rows of the quit card's history list: the page title over its address. */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept as given, not copied, so changes to it show once the adapter is told the
     * data changed.
     */
    private final List<HistoryItem> items;

    public HistoryAdapter(Context context, List<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.historyItemLayout, parent, false);
        }
        HistoryItem item = items.get(position);
        ((TextView) convertView.findViewById(IdRes.historyTitleId)).setText(TextUtils.isEmpty(item.getTitle()) ? item.getUrl() : item.getTitle());
        ((TextView) convertView.findViewById(IdRes.historyUrlId)).setText(item.getUrl());
        return convertView;
    }
}
