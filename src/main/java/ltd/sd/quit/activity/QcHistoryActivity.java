/*
 * Shows the history list with a clear-all action and reports how many entries were cleared back to
 * the caller. The list starts empty and is handed, together with its adapter, to the quit card's
 * static listener through bindHistory. Clearing calls onHistoryCleared on that listener, empties
 * the local list and finishes. Back, the up arrow and the clear action all leave through
 * finishWithResult, so the count goes with the result whenever it is non-zero.
 */
package ltd.sd.quit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorRes;
import unnamed.HistoryAdapter;
import model.HistoryItem;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.QuitCardListener;
import unnamed.StringRes;
import unnamed.ThemeRes;

public class QcHistoryActivity extends AppCompatActivity {

	private List<HistoryItem> historyItems = new ArrayList<HistoryItem>();
	private HistoryAdapter historyAdapter;

	private boolean isDarkTheme;

	/**
	 * Running total of cleared entries, added to before the list is emptied so it holds the number
	 * removed.
	 */
	public int clearedCount = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isDarkTheme = intent.getBooleanExtra("dark", false);
		if (isDarkTheme) {
			setTheme(ThemeRes.darkTheme);
		} else {
			setTheme(ThemeRes.lightTheme);
		// Only the light theme sets the status bar colour and light icons, as this block is inside
		// the else branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.historyStatusBarColor));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		}
		setContentView(LayoutRes.historyLayout);

		setSupportActionBar((Toolbar)findViewById(IdRes.toolbarId));
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ListView historyList = findViewById(IdRes.historyListId);
		// The empty view stands in for the list whenever the adapter has no items, including right
		// after clearing.
		historyList.setEmptyView(findViewById(IdRes.emptyViewId));

		historyAdapter = new HistoryAdapter(this, historyItems);
		historyList.setAdapter(historyAdapter);

		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.bindHistory(historyItems, historyAdapter);
		}

		findViewById(IdRes.clearButtonId).setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(QcHistoryActivity.this);
					builder.setTitle(getString(StringRes.clearHistoryTitle));
					builder.setMessage(getString(StringRes.clearHistoryMessage));
					builder.setNegativeButton(getString(android.R.string.cancel), null);
					builder.setPositiveButton(getString(StringRes.confirmLabel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								QuitCardListener listener = QcQuitCardActivity.quitCardListener;
								if (listener != null) {
									listener.onHistoryCleared();
								}

								// The size is read before clear(); with seven entries clearedCount
								// becomes 7, and the quit card then shows its cleared-history
								// toast with 7.
								clearedCount += historyItems.size();
								historyItems.clear();
								historyAdapter.notifyDataSetChanged();
								finishWithResult();
							}
						});
					builder.show();
				}

			});
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finishWithResult();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets RESULT_OK with cleanHistoryCount only when something was cleared; otherwise the default
	 * result is left, which the quit card does not act on.
	 */
	private void finishWithResult() {
		if (clearedCount > 0) {
			Intent intent = new Intent();
			intent.putExtra("cleanHistoryCount", clearedCount);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
