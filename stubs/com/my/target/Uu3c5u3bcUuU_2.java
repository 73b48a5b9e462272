// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class
// to fit): makes the card views of a multi-card ad.
package com.my.target;

import android.content.Context;

public class Uu3c5u3bcUuU_2 {
    private final Context context;

    public Uu3c5u3bcUuU_2(Context context) {
        this.context = context;
    }

    public uu3bcU_2 uUuuυμu() {
        return new uu3bcU_2(context);
    }
}
