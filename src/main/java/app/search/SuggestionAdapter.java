package app.search;

import app.config.AppUtils;

import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import free.video.downloader.activity.BrowserActivity;

import app.clipboard.ConfigCache;

import com.bumptech.glide.Glide;

import app.model.SuggestionEntry;

import app.suggest.SuggestionProvider;

/**
 * 自动补全适配器
 */

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so the parsed history is shared by every adapter and read from ConfigCache only
     * while it is empty.
     */
    public static ArrayList<SuggestionEntry> allEntries = new ArrayList<>();
    private final BrowserActivity context;
    /**
     * Read by getCount and getView, and changed only in updateResults, which the filter posts to
     * the UI thread.
     */
    private final List<SuggestionEntry> shownEntries = new ArrayList<SuggestionEntry>(5);
    // 三类候选：本地前缀匹配、SearchHelper 搜索结果、联想来源结果
    private final List<SuggestionEntry> prefixMatches = new ArrayList<SuggestionEntry>(5);
    /**
     * sameHostEntries holds SearchHelper results; otherEntries holds provider results, which merge
     * first.
     */
    private final List<SuggestionEntry> sameHostEntries = new ArrayList<SuggestionEntry>(5);
    private final List<SuggestionEntry> otherEntries = new ArrayList<SuggestionEntry>(5);
    private String cacheDir; // 图标缓存位置

    public SuggestionAdapter(BrowserActivity c) {
        context = c;
        cacheDir = c.getCacheDir().getAbsolutePath();
    }

    /**
     * 更新并显示搜索结果，支持将剪贴板中的链接加入列表
     *
     * @param results   需要显示的搜索结果列表（已按优先级排列）
     * @param isClipURL 是否需要判断剪贴板内容并显示
     */
    private void updateResults(List<SuggestionEntry> results, boolean isClipURL) {

        // 结果非空时清空当前显示列表
        if (!results.isEmpty()) shownEntries.clear();

        // 剪贴板处理（根据标志决定是否执行）
        if (isClipURL) {
            // Empty results keep the old list, so the clipboard row is found by its title and
            // added at most once.
            String clipboard = AppUtils.getClipboardText(context);
            if (!TextUtils.isEmpty(clipboard) && AppUtils.isWebUrl(clipboard)) {
                boolean alreadyExists = false;
                for (SuggestionEntry entry : shownEntries) {
                    if (entry.getTitle().equals(context.getString(StyleIds.CLIPBOARD_TITLE))) {
                        alreadyExists = true;
                        break;
                    }
                }
                // 不存在则添加到列表
                if (!alreadyExists) {
                    SuggestionEntry clipEntry = new SuggestionEntry(clipboard, context.getString(StyleIds.CLIPBOARD_TITLE));
                    clipEntry.setType(DimenIds.TYPE_SEARCH);
                    shownEntries.add(clipEntry);
                }
            }
        }

        // 添加搜索结果到shownEntries
        shownEntries.addAll(results);

        // 通知界面刷新
        try {
            notifyDataSetChanged();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    // 通过 SearchHelper 获取搜索结果
    private List<SuggestionEntry> searchCache(String keyword) {
        return SearchHelper.search(keyword, context);
    }

    /**
     * 本地历史匹配结果
     *
     * @param keyword 转为小写并去除首尾空白的输入
     * @return 历史结果
     */
    private List<SuggestionEntry> filterEntries(String keyword) {
        List<SuggestionEntry> entries = new ArrayList<>(5);
        // Public and static, so it may have been set to null elsewhere.
        if (allEntries == null) {
            allEntries = new ArrayList<SuggestionEntry>();
        }

        // 避免重复读取
        if (allEntries.isEmpty()) {
            String name = ConfigCache.getEntries(context);
            String[] allEntriesString = name.split("@");
            for (int i = 0; i < allEntriesString.length; i++) {
                String[] item = allEntriesString[i].split("#");
                if (item.length > 1)
                    allEntries.add(new SuggestionEntry(item[0], item[1]));
            }
        }

        // Nothing stored, so the read is repeated on the next call.
        if (allEntries.isEmpty()) {
            return entries;
        }

        for (int i = 0; i < allEntries.size(); i++) {
            String targetItem = allEntries.get(i).getUrl();
            // 去掉 www. 和 m. 前缀
            if (targetItem.startsWith("www.")) {
                targetItem = targetItem.substring(4);
            } else if (targetItem.startsWith("m.")) {
                targetItem = targetItem.substring(2);
            }
            // 前缀与输入一致的记录为匹配项
            if (!TextUtils.isEmpty(keyword) && targetItem.startsWith(keyword)) {
                entries.add(allEntries.get(i));
            }
        }
        return entries;
    }

    private void clearBuckets() {
        sameHostEntries.clear();
        prefixMatches.clear();
        otherEntries.clear();
    }

    /**
     * 合并搜索结果到对应的分组
     *
     * @param prefixResults 本地前缀匹配
     * @param sugResults    联想来源的结果，排在最前
     * @param sameHostItems SearchHelper 的搜索结果
     * @param isEmpty       是否空输入，为 true 时只返回 sugResults 分组
     * @return 用于显示的候选列表
     */
    private List<SuggestionEntry> mergeResults(List<SuggestionEntry> prefixResults, List<SuggestionEntry> sugResults, List<SuggestionEntry> sameHostItems, boolean isEmpty) {
        // A null argument leaves its bucket as is, so buckets carry over between calls until
        // cleared.
        List<SuggestionEntry> results = new ArrayList<>(5);
        // 更新对应分组
        if (prefixResults != null) {
            prefixMatches.clear();
            prefixMatches.addAll(prefixResults);
        }
        if (sameHostItems != null) {
            sameHostEntries.clear();
            sameHostEntries.addAll(sameHostItems);
        }
        if (sugResults != null) {
            otherEntries.clear();
            otherEntries.addAll(sugResults);
        }
        results.addAll(otherEntries);

        // 空输入状态下只有联想来源的结果

        if (!isEmpty) {
            // Provider results come first, then history prefix matches, then search results.
            results.addAll(prefixMatches);
            results.addAll(sameHostEntries);
        }
        return results;
    }

    @Override
    public int getCount() {
        return shownEntries.size();
    }

    @Override
    public Filter getFilter() {
        return new SuggestionFilter(context, this);
    }

    @Override
    public Object getItem(int position) {
        if ((position >= shownEntries.size()) || (position < 0))
            return null;
        return shownEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(MenuIds.SUGGESTION_ITEM, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A null entry leaves the recycled row with its previous contents.
        SuggestionEntry entry = shownEntries.get(position);
        if (entry == null) {
            return view;
        }

        holder.titleView.setText(entry.getTitle());
        holder.urlView.setText(entry.getUrl());

        if (entry.getType() == DimenIds.TYPE_WEBSITE) {
            Uri uri = Uri.parse(entry.getUrl());
            if (uri != null && uri.getHost() != null) {
                // Icons are cached per host hashCode, so every URL on one host shares one file.
                String path = cacheDir + "/" + uri.getHost().hashCode() + ".png";
                Glide.with(context).load(path).placeholder(DimenIds.TYPE_WEBSITE).into(holder.iconView);
            } else {
                Glide.with(context).load("").placeholder(DimenIds.TYPE_WEBSITE).into(holder.iconView);
            }
        } else if (entry.getType() == DimenIds.TYPE_SEARCH) {
            Glide.with(context).load("").placeholder(DimenIds.TYPE_SEARCH).into(holder.iconView);
        } else {
            Glide.with(context).load("").placeholder(DimenIds.TYPE_DEFAULT).into(holder.iconView);
        }

        return view;
    }

    private static class ViewHolder {
        final TextView titleView;
        final TextView urlView;
        final ImageView iconView;

        ViewHolder(View view) {
            titleView = view.findViewById(IdIds.SUGGESTION_TITLE);
            urlView = view.findViewById(IdIds.SUGGESTION_URL);
            iconView = view.findViewById(IdIds.SUGGESTION_ICON);
        }
    }

    /**
     * performFiltering runs on the Filter worker thread; every display change is posted to the UI
     * thread instead of going through publishResults.
     */
    private static class SuggestionFilter extends Filter {

        private final SuggestionAdapter adapter;
        private BrowserActivity activity;

        SuggestionFilter(BrowserActivity activity, SuggestionAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        /**
         * isEmpty is passed as isClipURL, so the clipboard row is offered only for empty input.
         */
        private void applyResults(final List results, final boolean isEmpty) {
            adapter.updateResults(results, isEmpty);
        }

        private void applyPrefixResults(final List results) {
            adapter.updateResults(results, false);
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The chosen entry's URL becomes the field text; anything else becomes an empty
            // string.
            if (resultValue instanceof SuggestionEntry) {
                SuggestionEntry suggestionEntry = (SuggestionEntry) resultValue;
                return suggestionEntry.getUrl();
            }
            return "";
        }

        /**
         * 数据过滤
         *
         * @param constraint 用户输入
         * @return count 固定为 1 的结果，显示由适配器自行刷新
         */
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Null input only empties the buckets; the displayed list stays.
            if (constraint == null) {
                adapter.clearBuckets();
                return results;
            }
            String keyword = constraint.toString().toLowerCase(Locale.getDefault()).trim();
            // Measured before trimming: "  " is not empty, yet its keyword is "" and matches no
            // history.
            boolean isEmpty = constraint.length() == 0;
            List<SuggestionEntry> filteredResults; // 实际显示结果
            if (isEmpty) {
                // 空输入：只合并联想来源的结果，显示时检查剪贴板
                filteredResults = adapter.mergeResults(null, SuggestionProvider.getInstance().getSuggestions(activity, keyword), null, true);
            } else {
                // 先放本地前缀未上屏
                List<SuggestionEntry> prefixResults = adapter.filterEntries(keyword);
                // Return value unused; this only refills the prefix bucket for the next merge.
                adapter.mergeResults(prefixResults, null, null, false);
                // 联想来源候选
                List<SuggestionEntry> sameHostResults = SuggestionProvider.getInstance().getSuggestions(activity, keyword);
                List<SuggestionEntry> mergedResults = adapter.mergeResults(null, sameHostResults, null, false);
                // While another search runs, the search bucket from an earlier pass is shown
                // instead of starting a new one.
                if (!SearchHelper.isLoading()) { // SearchHelper 未在加载时才先显示已合并结果并继续搜索
                    // Shows current buckets before the blocking search below.
                    activity.runOnUiThread(() -> applyPrefixResults(mergedResults));
                    List<SuggestionEntry> otherResults = adapter.searchCache(keyword);
                    List<SuggestionEntry> allResults = adapter.mergeResults(null, null, otherResults, false);
                    mergedResults.clear();
                    mergedResults.addAll(allResults);
                }
                filteredResults = mergedResults;
            }
            // Non-empty input with no results posts nothing, so the previous list stays visible.
            if (isEmpty || !filteredResults.isEmpty()) {
                activity.runOnUiThread(() -> applyResults(filteredResults, isEmpty));
            }
            // Non-zero count with no values; display already happened through the posted updates.
            results.count = 1;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // 由前面自身进行刷新，不需要依赖此处
        }
    }
}
