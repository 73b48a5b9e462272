/*
 * Turns a list of items into RecyclerView pages. onCreateViewHolder asks the factory field for a
 * view object, sizes its root view, and wraps it in a PageViewHolder. Binding casts the item at
 * the position and hands it to the holder with its index. Both recycling callbacks dispose the
 * holder before falling back to RecyclerView's default handling.
 */
package app.view2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.Uu3c5u3bcUuU_2;
import com.my.target.u3bcUu3bcu3c5_2;
import com.my.target.uu3bcU_2;

import java.util.List;

public class PageAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored by reference, not copied, so changes to it need a notify call before the
     * RecyclerView shows them.
     */
    public final List items;
    public final Uu3c5u3bcUuU_2 factory;

    public PageAdapter(List items, Uu3c5u3bcUuU_2 factory) {
        this.items = items;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((PageViewHolder) holder, i);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return recycleFailedHolder((PageViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PageViewHolder) holder);
    }

    public void recycleHolder(PageViewHolder holder) {
        holder.dispose();
        super.onViewRecycled(holder);
    }

    public boolean recycleFailedHolder(PageViewHolder holder) {
        holder.dispose();
        // The default returns false, so a holder whose recycling failed is disposed here and then
        // dropped instead of reused.
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        uu3bcU_2 fsDraggableView = factory.uUuuυμu();
        View container = fsDraggableView.a();
        // Full width with content height makes each page as wide as the list, while its height
        // follows what it shows.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageViewHolder(fsDraggableView);
    }

    public void bindHolder(PageViewHolder viewHolder, int i) {
        // The cast is unchecked, so a list entry of another type throws ClassCastException when it
        // is bound.
        viewHolder.bind((u3bcUu3bcu3c5_2) items.get(i), i);
    }

}
