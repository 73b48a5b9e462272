package unnamed;

import android.content.Context;

import java.util.ArrayList;

import ads.config.AdListBuilder;
import ads.model.AdItem;
import app.resids.DimenIds;
import app.resids.MenuIds;

/** The full-screen ad host's request list: the country's native list for the placement. */
public class AdListFactory {
    public static ArrayList<AdItem> createAds(Context context, String placement, float width) {
        return AdListBuilder.createAdListByCountry(context, MenuIds.AD_TYPE_A, placement, width, DimenIds.AD_COUNT);
    }
}
