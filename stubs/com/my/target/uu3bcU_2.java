// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class
// to fit): the view of one ad card; a() gives its root view, setCard() fills it.
package com.my.target;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class uu3bcU_2 {
    private final LinearLayout root;
    private final TextView title;
    private final TextView description;
    private final TextView cta;

    public uu3bcU_2(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        description = new TextView(context);
        cta = new TextView(context);
        root.addView(title);
        root.addView(description);
        root.addView(cta);
        root.setContentDescription("Ad");
    }

    public View a() {
        return root;
    }

    public void setCard(u3bcUu3bcu3c5_2 card) {
        title.setText(card == null ? "" : card.title);
        description.setText(card == null ? "" : card.description);
        cta.setText(card == null ? "" : card.ctaText);
    }
}
