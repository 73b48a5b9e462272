/*
 * Lets the user pick videos from a grid and delete them, then reports the freed bytes to the
 * caller. onCreate reads the VideoFile list from the launching intent, shows it in a three-column
 * grid where date-header entries take a full row, and counts the non-header entries once.
 * Selection lives on each entry's isSelect flag, which the count, size, delete and result code all
 * read. Deleting goes through a system MediaStore request on scoped storage, or a confirm dialog
 * plus background file deletes otherwise; both paths end in finishWithSelection, which sets the
 * result and notifies the quit card's static listener.
 */
package ltd.sd.quit.activity;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.MyGridLayoutManager;
import androidx.appcompat.widget.VideoFile;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.DrawableRes;
import unnamed.GridSpacingDecoration;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.QuitCardListener;
import unnamed.StringRes;
import unnamed.ThemeRes;
import unnamed.ColorRes;
import unnamed.VideoAdapter;
import unnamed.VideoUtils;
import unnamed.LoadingDialogUtils;

public class QcCleanSelectionActivity extends AppCompatActivity implements View.OnClickListener {

	private RecyclerView videoList;

	private TextView selectAllButton;
	private TextView selectedCountText;
	private TextView deleteButton;

	private VideoAdapter videoAdapter;

	private ArrayList<VideoFile> videoFiles;

	private boolean isDarkTheme;
	/**
	 * Number of non-header entries, fixed after onCreate; updateButtons and toggleSelectAll
	 * compare the live selected count against it to tell whether everything is selected.
	 */
	private int selectableCount = 0;
	/**
	 * Request code passed to startIntentSenderForResult and matched again in onActivityResult to
	 * recognise the answer to the delete request.
	 */
	private int deleteRequestCode = 10623;

	// 0 = not checked yet, 1 = scoped storage, -1 = legacy storage
	private static int scopedStorageState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isDarkTheme = intent.getBooleanExtra("dark", false);
		if (isDarkTheme) {
			setTheme(ThemeRes.darkTheme);
		} else {
			setTheme(ThemeRes.lightTheme);
		// Status bar colour and light status bar icons are set only for the light theme, because
		// this block sits inside the else branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.statusBarColor));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		}
		setContentView(LayoutRes.cleanSelectionLayout);

		videoFiles = getIntent().getParcelableArrayListExtra("videoFiles");

		videoList = findViewById(IdRes.videoListId);

		findViewById(IdRes.backButtonId).setOnClickListener(this);
		selectedCountText = findViewById(IdRes.selectedCountId);
		selectAllButton = findViewById(IdRes.selectAllId);
		selectAllButton.setOnClickListener(this);
		deleteButton = findViewById(IdRes.deleteId);
		deleteButton.setOnClickListener(this);

		GridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
		videoList.addItemDecoration(new GridSpacingDecoration(VideoUtils.dpToPx(1.5f)));
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				public int getSpanSize(int position) {
					// date headers span the whole row
					return videoFiles.get(position).isDate ? 3 : 1;
				}
			});
		videoList.setLayoutManager(layoutManager);

		videoAdapter = new VideoAdapter(this, videoFiles);
		videoList.setAdapter(videoAdapter);

		// Header entries are never selectable, so they are left out; two date headers and five
		// videos give selectableCount 5.
		for (int i = 0; i < videoFiles.size(); i ++) {
			if (!videoFiles.get(i).isDate) selectableCount ++;
		}

		updateButtons();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.backButtonId) {

			finish();

		} else if (view.getId() == IdRes.selectAllId) {

			toggleSelectAll();

		} else if (view.getId() == IdRes.deleteId) {

			// MediaStore.createDeleteRequest exists only from Android 11 (R), which
			// isScopedStorage also requires, so this branch runs only where that call is
			// available.
			if (isScopedStorage()) {

				try {
					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (int i = 0; i < videoFiles.size(); i ++) {
						VideoFile file = videoFiles.get(i);
						if (file.isDate || !file.isSelect) continue;
						// Builds a content URI from the entry's MediaStore id; date headers and
						// unselected entries were skipped just above.
						Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoFiles.get(i).id);
						uris.add(uri);
					}
					// The system shows its own delete confirmation; the outcome arrives in
					// onActivityResult under deleteRequestCode, and only RESULT_OK leads to
					// finishWithSelection.
					startIntentSenderForResult(MediaStore.createDeleteRequest(getContentResolver(), uris).getIntentSender(), deleteRequestCode, null, 0, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				// Legacy storage: the app deletes the files itself once this dialog's confirm
				// button is pressed, while cancel only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(StringRes.deleteTitle));
				builder.setNegativeButton(getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
				builder.setPositiveButton(getString(StringRes.confirmLabel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteSelectedFiles();
						}
					});
				builder.show();

			}

		}
	}

	/**
	 * Refreshes the select-all icon, the count text and the delete label from the current flags.
	 * With five selectable entries and three selected, 3 < 5 shows the select-all icon, tinted in
	 * the dark theme; at 5 of 5 it switches to the deselect icon. The delete label is the confirm
	 * text followed by the selection's total size in parentheses.
	 */
	public void updateButtons() {
		int count = countSelected();
		if (count < selectableCount) {
			Drawable icon = ContextCompat.getDrawable(this, DrawableRes.selectAllIcon);
			if (icon != null) {
				if (isDarkTheme) icon.setColorFilter(ContextCompat.getColor(this, ColorRes.tintColor), PorterDuff.Mode.SRC_IN);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			}
		} else {
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.deselectAllIcon, 0, 0, 0);
		}
		selectedCountText.setText(getString(StringRes.selectedCountFormat, String.valueOf(count)));
		deleteButton.setText(getString(StringRes.confirmLabel) + "(" + Formatter.formatFileSize(this, sumSelectedSize()) + ")");
	}

	private void toggleSelectAll() {
		// If anything is still unselected, everything gets selected, otherwise everything is
		// cleared; header entries get the flag too, but every reader skips them.
		boolean selected = countSelected() < selectableCount;
		for (int i = 0; i < videoFiles.size(); i ++) {
			videoFiles.get(i).isSelect = selected;
		}
		videoAdapter.notifyDataSetChanged();
		updateButtons();
	}

	private int countSelected() {
		int count = 0;
		for (int i = 0; i < videoFiles.size(); i ++) {
			VideoFile file = videoFiles.get(i);
			if (file.isDate || !file.isSelect) continue;
			count ++;
		}
		return count;
	}

	/**
	 * Sums the size field of selected non-header entries in a long, so totals beyond the int range
	 * still add up.
	 */
	private long sumSelectedSize() {
		long sum = 0;
		for (int i = 0; i < videoFiles.size(); i ++) {
			VideoFile file = videoFiles.get(i);
			if (file.isDate || !file.isSelect) continue;
			sum += videoFiles.get(i).size;
		}
		return sum;
	}

	/**
	 * Shows a loading dialog and deletes each selected file by path on a worker thread, then goes
	 * back to the UI thread to dismiss the dialog and finish, because dialogs and the activity
	 * must be handled there.
	 */
	private void deleteSelectedFiles() {
		LoadingDialogUtils.show(this, "", false);
		new Thread(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < videoFiles.size(); i ++) {
						if (!videoFiles.get(i).isDate && videoFiles.get(i).isSelect) {
							new File(videoFiles.get(i).path).delete();
						}
					}

					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LoadingDialogUtils.dismiss(QcCleanSelectionActivity.this);
								finishWithSelection();
							}

						});
				}

			}).start();
	}

	/**
	 * Collects the selected non-header entries and their total size. A result with cleanVideoSize
	 * is set only when that total is above zero; otherwise the default result stays and the quit
	 * card does not rescan. After finish, the quit card's static listener, if still set, receives
	 * the selected files.
	 */
	private void finishWithSelection() {
		ArrayList<VideoFile> selectFiles = new ArrayList<VideoFile>();
		long size = 0;
		for (int i = 0; i < videoFiles.size(); i ++) {
			if (videoFiles.get(i).isDate || !videoFiles.get(i).isSelect) continue;
			size += videoFiles.get(i).size;
			selectFiles.add(videoFiles.get(i));
		}
		if (size > 0) {
			Intent intent = new Intent();
			intent.putExtra("cleanVideoSize", size);
			setResult(RESULT_OK, intent);
		}
		finish();

		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.onVideosCleaned(selectFiles);
		}
	}

	/**
	 * Decides once per process and caches the answer in scopedStorageState: scoped only on Android
	 * 11 or later when the app is not on legacy external storage; later calls return the cached
	 * value.
	 */
	public static boolean isScopedStorage () {
		if (scopedStorageState == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
				scopedStorageState = 1;
			} else {
				scopedStorageState = -1;
			}
		}
		return scopedStorageState != 1 ? false : true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A declined or cancelled system delete request goes to super and leaves this screen open
		// with the selection unchanged.
		if (requestCode == deleteRequestCode && resultCode == RESULT_OK) {
			finishWithSelection();
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

}
