/*
 * Fetches keyword suggestions through a new BrowserWebView, raising a shared static flag while the
 * lookup runs.
 */
package app.search;

import android.content.Context;

import java.util.List;

import app.model.SuggestionEntry;

class SearchHelper {

  private static volatile boolean loading = false;

  static List<SuggestionEntry> search(String keyword, Context context) {
    loading = true;
    try {
      return new BrowserWebView(context).loadSuggestions(keyword);
    } finally {
      // Runs even when loadSuggestions throws, so the flag is always reset.
      loading = false;
    }
  }

  static boolean isLoading() {
    return loading;
  }
}
