package app.view2;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.u3bcUu3bcu3c5_2;
import com.my.target.uu3bcU_2;

/**
 * A card of the multi-card ad pager: shows the card at its position and lets it go when the row is
 * recycled.
 */
public class PageViewHolder extends RecyclerView.ViewHolder {
    private final uu3bcU_2 cardView;
    private u3bcUu3bcu3c5_2 card;
    private int position = -1;

    public PageViewHolder(uu3bcU_2 cardView) {
        super(cardView.a());
        this.cardView = cardView;
    }

    public void bind(u3bcUu3bcu3c5_2 card, int position) {
        this.card = card;
        this.position = position;
        cardView.setCard(card);
    }

    public void dispose() {
        card = null;
        position = -1;
        cardView.setCard(null);
    }

    public u3bcUu3bcu3c5_2 getCard() {
        return card;
    }

    public int getCardPosition() {
        return position;
    }
}
