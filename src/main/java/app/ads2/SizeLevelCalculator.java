/*
 * Maps a content size to an integer level, scaled by a Record found through the source tag. With
 * no matching record, the level is 1 to 4 by size bracket. A record with a positive count returns
 * that count for anything of 1 MB or more. Otherwise a base of 1, or 2 for favorites, is
 * multiplied by the bracket.
 */
package app.ads2;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import app.clipboard.AppContextHolder;
import app.data.RecordStore;

public class SizeLevelCalculator implements AppContextHolder.ResultCallback {
    private Context context;

    public SizeLevelCalculator(Context context) {
        this.context = context;
    }

    @Override
    public int computeLevel(int operation, String source, String target, long contentSize) {
        int level = 1;
        Record selectedItem = RecordStore.getInstance().findByTag(this.context, source);
        if (selectedItem != null) {
            // Example: a count of 3 with 2 MB content gives 3, while 500 KB gives 1 whatever the
            // count.
            int factor = selectedItem.getCount();
            if (factor > 0) {
                return contentSize < 1048576L ? 1 : factor;
            } else {
                // Example: a favorite record with count 0 and 10 MB content has base 2, and the 5
                // to 50 MB bracket multiplies it by 3, giving 6.
                if (selectedItem.isFavorite()) {
                    level = 2;
                }
                // Size thresholds: 1 MB, 5 MB, 50 MB
                return contentSize < 1048576L ? level : (contentSize < 5242880L ? level * 2 : (contentSize < 52428800L ? level * 3 : level * 4));
            }
        } else {
            // Without a record, the brackets give 1, 2, 3 or 4 directly; for example, 60 MB yields
            // 4.
            return contentSize < 1048576L ? 1 : (contentSize < 5242880L ? 2 : (contentSize < 52428800L ? 3 : 4));
        }
    }
}
