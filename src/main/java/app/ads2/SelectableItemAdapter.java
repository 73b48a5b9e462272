/*
 * Binds a list of SelectableItem objects to check-box rows in a RecyclerView and toggles an item's
 * selected flag when its row is tapped. onCreateViewHolder inflates a row and attaches one click
 * listener per holder, and onBindViewHolder copies the title and selected state into the row. The
 * click handler flips the model flag and calls notifyItemChanged, so the rebind redraws the check
 * box. The adapter keeps a reference to the caller's list and changes its items in place, so the
 * caller sees selection changes directly.
 */
package app.ads2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.SelectableItem;
import app.ui.LayoutIds;
import app.ui.ViewIds;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<SelectableItem> items;
    /**
     * Optional view that is hidden once a tap leaves an item selected; when it is null, the hiding
     * step is skipped.
     */
    private View hintView;

    public SelectableItemAdapter(Context context, ArrayList<SelectableItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SelectableItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.SELECTABLE_ITEM, (ViewGroup) null);
        SelectableItemAdapter.ItemViewHolder holder = new SelectableItemAdapter.ItemViewHolder(view);
        // The listener is attached once per holder rather than on each bind, so it looks up the
        // holder's current position at click time instead of capturing a bind-time position.
        holder.itemRoot.setOnClickListener(clicked -> this.onItemClicked(holder, clicked));
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectableItemAdapter.ItemViewHolder holder, int position) {
        SelectableItem item = this.items.get(position);
        holder.titleView.setText(item.getTitle());
        // The check state is set on every bind because recycled holders still show the previous
        // row's state.
        holder.checkBox.setChecked(item.isSelected());
    }

    private void onItemClicked(SelectableItemAdapter.ItemViewHolder holder, View ignored) {
        // NO_POSITION occurs when the holder was removed or the data changed before a new layout
        // pass; indexing the list with it would throw.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SelectableItem item = this.items.get(position);
        item.setSelected(!item.isSelected());
        // Only a change to selected hides the hint; deselecting an item leaves the hint's
        // visibility as it was.
        if (item.isSelected() && this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }

        // The click handler changes only the model; this notification triggers onBindViewHolder,
        // which redraws the check box from the model.
        this.notifyItemChanged(position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        CheckBox checkBox;
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView.findViewById(ViewIds.ITEM_ROOT);
            this.checkBox = itemView.findViewById(ViewIds.CHECK_BOX);
            this.titleView = itemView.findViewById(ViewIds.TITLE);
        }
    }
}
