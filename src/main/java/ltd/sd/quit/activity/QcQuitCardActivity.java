/*
 * Shows a full-screen transparent exit card with free storage, the size of videos classed as junk,
 * and links to the history and video-cleaning screens. A static QuitCardListener drives it: it
 * decides whether the card may show, receives tracking events, updates the status views and hears
 * when the card closes. A background scan fills scannedVideos and the junk total; the history and
 * clean-selection screens are started for results 3361 and 3362, and a clean result triggers a
 * rescan. The static listener is cleared whenever the card closes or is destroyed.
 */
package ltd.sd.quit.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.VideoFile;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.toast.ToastHelper;

import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.QuitCardListener;
import unnamed.StringRes;
import unnamed.ThemeRes;
import unnamed.VideoUtils;

public class QcQuitCardActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView freeSpaceText;
	private TextView statusText;
	private TextView historyButton;
	private TextView totalSizeText;
	private TextView junkSizeText;
	private LinearLayout cardLayout;

	ArrayList<VideoFile> scannedVideos;

	private boolean isDarkTheme;
	private boolean isPlanTwo;

	/**
	 * Read directly by the history and clean-selection activities as well; null means no host
	 * callbacks, and each use in these activities is null-checked first.
	 */
	public static QuitCardListener quitCardListener;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isDarkTheme = intent.getBooleanExtra("dark", false);
		if (isDarkTheme) {
			setTheme(ThemeRes.darkCardTheme);
		} else {
			setTheme(ThemeRes.lightCardTheme);
		}

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Screens taller than 960 px use the large layout, with its banner hidden from 961 to 1280
		// px; 960 px or less uses the small layout.
		if (metrics.heightPixels > 960) {

			setContentView(LayoutRes.quitCardLayoutLarge);

			if (metrics.heightPixels <= 1280) {
				View banner = findViewById(IdRes.bannerId);
				banner.setVisibility(View.GONE);
			}

		} else {

			setContentView(LayoutRes.quitCardLayoutSmall);

		}

		intent = getIntent();
		// plan2 swaps the exit button for the exit area and labels each tracking event plan2
		// instead of plan1.
		isPlanTwo = intent.getBooleanExtra("plan2", false);

		freeSpaceText = findViewById(IdRes.freeSpaceId);
		statusText = findViewById(IdRes.statusId);
		historyButton = findViewById(IdRes.historyButtonId);

		totalSizeText = findViewById(IdRes.totalSizeId);
		junkSizeText = findViewById(IdRes.junkSizeId);

		cardLayout = findViewById(IdRes.cardLayoutId);
		cardLayout.setClipToOutline(true);

		historyButton.setOnClickListener(this);
		junkSizeText.setOnClickListener(this);
		findViewById(IdRes.closeCardId).setOnClickListener(this);
		View exitButton = findViewById(IdRes.exitButtonId);
		View exitArea = findViewById(IdRes.exitAreaId);
		exitButton.setOnClickListener(this);
		exitArea.setOnClickListener(this);

		if (isPlanTwo) {
			exitButton.setVisibility(View.GONE);
			exitArea.setVisibility(View.VISIBLE);
		}

		// In landscape, or when no listener is set or it refuses the card, the card closes at
		// once; onCreate still runs to its end, but closeCard has cleared the listener, so the
		// show event below is not tracked.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			closeCard();
		} else if (quitCardListener == null || !quitCardListener.canShowCard(cardLayout)) {
			closeCard();
		}

		// Together with the transparent background, the window covers the screen and only the
		// card itself is drawn.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		loadJunkSize();

		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.onTrackEvent("show quit card", isPlanTwo ?"plan2": "plan1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on each return to the card, so free space and the listener's status views reflect
		// changes made in the history or cleaning screens.
		freeSpaceText.setText(getFreeSpaceText());

		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.updateStatus(statusText, historyButton);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it is not kept after this card is gone, whichever path
		// finished it.
		quitCardListener = null;
		try {
			cardLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans, sorts and filters videos off the UI thread and stores the filtered list in
	 * scannedVideos for the clean-selection screen, then sums their sizes on the UI thread. A zero
	 * total hides the junk size link with INVISIBLE, which keeps its space in the layout.
	 */
	private void loadJunkSize() {
		new Thread(new Runnable() {

				public void run() {
					ArrayList<VideoFile> videos = VideoUtils.scanVideos(QcQuitCardActivity.this);
					VideoUtils.sortVideos(videos);
					scannedVideos = VideoUtils.filterJunkVideos(videos);
					runOnUiThread(new Runnable() {

							public void run() {
								long size = 0;
								for (int i = 0; i < scannedVideos.size(); i ++) {
									size += scannedVideos.get(i).size;
								}
								if (size == 0) {
									junkSizeText.setVisibility(View.INVISIBLE);
								} else {
									junkSizeText.setVisibility(View.VISIBLE);
								}
								totalSizeText.setText(Formatter.formatFileSize(QcQuitCardActivity.this, size));
							}

						});
				}

			}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		// 3361 is the history screen's request code; cleanHistoryCount comes from its
		// finishWithResult, and a count of zero shows no toast.
		if (requestCode == 3361 && resultCode == RESULT_OK && intent != null) {
			int cleanHistoryCount = intent.getIntExtra("cleanHistoryCount", 0);
			if (cleanHistoryCount > 0) {
				showToast(getString(StringRes.clearedHistoryToast, String.valueOf(cleanHistoryCount)));
			}

			QuitCardListener listener = QcQuitCardActivity.quitCardListener;
			if (listener != null) {
				listener.onTrackEvent("clear history", String.valueOf(cleanHistoryCount));
			}
		} else if (requestCode == 3362 && resultCode == RESULT_OK && intent != null) {
			// Rescans after a clean so the junk total and scannedVideos reflect the deletion.
			loadJunkSize();
			long cleanVideoSize = intent.getLongExtra("cleanVideoSize", 0);
			if (cleanVideoSize > 0) {
				showToast(getString(StringRes.clearedVideoToast, Formatter.formatFileSize(this, cleanVideoSize)));
			}

			QuitCardListener listener = QcQuitCardActivity.quitCardListener;
			if (listener != null) {
				listener.onTrackEvent("clear video", Formatter.formatFileSize(this, cleanVideoSize));
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void showToast(String message) {
		Toast toast = ToastHelper.makeText(this, message, ContextCompat.getDrawable(this, DrawableRes.toastIcon), getResources().getColor(ColorRes.toastColor), 1, true, true);
		// Places the toast at the top centre, 46 dp down from the top.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, VideoUtils.dpToPx(46));
		toast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Tracked after super but before closeCard, because closeCard clears the listener.
		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.onTrackEvent("click quit physics", isPlanTwo ?"plan2": "plan1");
		}
		closeCard();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.historyButtonId) {
			Intent intent = new Intent(this, QcHistoryActivity.class);
			intent.putExtra("dark", isDarkTheme);
			startActivityForResult(intent, 3361);
		} else if (view.getId() == IdRes.junkSizeId) {
			Intent intent = new Intent(this, QcCleanSelectionActivity.class);
			intent.putExtra("videoFiles", scannedVideos);
			intent.putExtra("dark", isDarkTheme);
			startActivityForResult(intent, 3362);
		} else if (view.getId() == IdRes.exitButtonId || view.getId() == IdRes.exitAreaId) {
			QuitCardListener listener = QcQuitCardActivity.quitCardListener;
			if (listener != null) {
				listener.onTrackEvent("click quit exit", isPlanTwo ?"plan2": "plan1");
			}
			// Unlike the close control below, exit goes through closeCard, so the listener's
			// onCardClosed runs before the reference is cleared.
			closeCard();
		} else if (view.getId() == IdRes.closeCardId) {
			// Clears the listener without calling onCardClosed.
			quitCardListener = null;
			finish();
		}
	}

	private void closeCard() {
		QuitCardListener listener = QcQuitCardActivity.quitCardListener;
		if (listener != null) {
			listener.onCardClosed();
		}

		quitCardListener = null;

		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Turning to landscape finishes without onCardClosed; onDestroy then clears the listener.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			finish();
		}
	}

	/**
	 * Free bytes on the data partition are block size times available blocks, e.g. 4096 ×
	 * 1,000,000 = 4,096,000,000, formatted for display. Any Exception or Error, VerifyError
	 * included, is logged and an empty text is returned instead.
	 */
	private String getFreeSpaceText() {
		try {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getAvailableBlocks();

			return getString(StringRes.freeSpaceFormat, Formatter.formatFileSize(this, blockSize * blockCount));
		} catch (VerifyError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return "";
	}

}
