package app.ads.config;

import java.util.ArrayList;
import java.util.Random;

public class AdNetworkIds {
    public static String getPrimaryId() {
        return "45101";
    }

    private static ArrayList<String> getPrimaryIdPool() {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add("6590");
        ids.add("30150");
        ids.add("54923");
        return ids;
    }

    public static String getRandomPrimaryId() {
        // The pool is rebuilt on each call, so nextInt gets its current size, 3, giving an index 0
        // to 2; an empty pool would make nextInt throw.
        return getPrimaryIdPool().get(new Random().nextInt(getPrimaryIdPool().size()));
    }

    public static String getSecondaryId() {
        return "708247";
    }

    private static ArrayList<String> getSecondaryIdPool() {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add("794557");
        return ids;
    }

    public static String getRandomTertiaryId() {
        // Eight entries, so nextInt(8) yields index 0 to 7 with equal chance.
        return getTertiaryIdPool().get(new Random().nextInt(getTertiaryIdPool().size()));
    }

    private static ArrayList<String> getTertiaryIdPool() {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add("6896");
        ids.add("10138");
        ids.add("38837");
        ids.add("6481");
        ids.add("93233");
        ids.add("102652");
        ids.add("101600");
        ids.add("577498");
        return ids;
    }

    public static String getRandomSecondaryId() {
        // The pool holds one entry, so this always returns it.
        return getSecondaryIdPool().get(new Random().nextInt(getSecondaryIdPool().size()));
    }
}
