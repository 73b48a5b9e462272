/*
 * Shows the saved download records in a list, keeps them in step with download progress, and lets
 * the user select, delete, send or move them. onCreateView loads the records from RecordStore into
 * the shared records list, binds that list to DownloadListAdapter and registers for EventBus
 * events. The event handlers then add, update or remove entries in that same list and redraw the
 * adapter. A Handler runs the timed work: a one-second poll that reposts tasks with status 3 as
 * RecordAddEvents, closing the loading dialog after a background delete, and passing messages on
 * to RecordDispatcher. An entry with sort index 1000 is a placeholder inserted on an ad event, and
 * selection, counting and deletion skip it.
 */
package app.files;

import app.config.LoadingDialog;
import app.config.RecordDispatcher;
import app.config.RecordSender;
import app.config.RemoteConfig;
import app.config.TaskRegistry;
import app.config.NetworkUtil;
import app.config.ToastUtils;

import app.data.RecordStore;

import app.download.MediaActions;
import app.download.PermissionHelper;
import app.download.FeedbackLauncher;
import app.download.RecordProcessor;

import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.DimenIds;
import app.resids.StyleIds;

import app.clipboard.TaskExecutor;

import app.downloads.list.DownloadListAdapter;

import app.model.holders.StubHolder;
import app.model.holders.RecordWrapper;

import app.image.ImageLoader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import free.video.downloader.activity.SettingsActivity;
import free.video.downloader.freevideodownloader.activity.FilesActivity;
import free.video.downloader.freevideodownloader.activity.HelpActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

import downloads.DownloadStatusStore;
import app.download.DownloadTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.events.RecordAddEvent;
import app.events.AdLoadedEvent;
import app.events.RecordDeleteEvent;
import app.events.RecordEvent;
import app.events.ConnectivityEvent;

public class RecordFragment extends Fragment
    implements View.OnClickListener {

  /**
   * The same list instance is handed to DownloadListAdapter, so every change made here must be
   * followed by notifyDataSetChanged for the list to show it.
   */
  private final ArrayList<Record> records = new ArrayList<>();
  public final int modeNormal   = 0;
  public final int modeSelecting = 1;
  /**
   * Set by enterSelectionMode, exitSelectionMode and the delete item, and read by
   * onCreateOptionsMenu to choose which toolbar items to build.
   */
  public int selectionMode = modeNormal;
  private DownloadListAdapter adapter;
  private ListView listView;
  private RelativeLayout noNetworkLayout;
  private View emptyView;
  private View menuAnchor;
  /**
   * Makes onResume call updateNoNetworkLayout unconditionally once, on the first resume that finds
   * a usable network.
   */
  private boolean initialRefreshDone;
  /**
   * Allows at most one placeholder per view creation; onCreateView resets it when it reloads the
   * list.
   */
  private boolean placeholderAdded;
  /**
   * True when curRecordId was 0 or more; scrollToRecord clears it after its first attempt, so
   * later layout passes do not move the list again.
   */
  private boolean pendingScroll;
  private final int msgRefresh = 1;
  private final int msgPoll = 2;
  /**
   * Dispatches on msg.what: msgRefresh closes the loading dialog, 8 goes to RecordDispatcher, and
   * msgPoll runs the repeating task scan.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case msgRefresh:
          LoadingDialog.dismissDialog(getContext());
          break;
        case 8:
          // RecordDispatcher gets the adapter, and any record its callback receives is handed to
          // RecordProcessor.
          RecordDispatcher.handleMessage(getContext(), msg, adapter, new RecordDispatcher.Callback() {
            @Override
            public void onRecord(Record record) {
              RecordProcessor.getInstance().process(getContext(), record);
            }
          });
          break;
        case msgPoll:
          try {
            // Each task is looked up again by key in the registry map. A task with status 3 is
            // posted as a RecordAddEvent, which reaches the main-thread handler below. The catch
            // keeps a failed lookup or cast from skipping the re-arm.
            for (String key : TaskRegistry.getInstance().getTasks().keySet()) {
              DownloadTask task = (DownloadTask) TaskRegistry.getInstance().getTasks().get(key);
              if (task != null && task.getStatus() == 3) {
                EventBus.getDefault().post(new RecordAddEvent(task, true));
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            // The poll re-arms itself in finally, so one failed pass does not end the loop. Only
            // removing msgPoll in onDestroyView stops it.
            handler.sendEmptyMessageDelayed(msgPoll, 1000);
          }
          break;
      }
    }
  };
  private final int itemShowActions = 1;
  private final int itemDelete = 2;
  private final int itemSelectAll = 3;
  private final int itemSend = 4;
  private final int itemMove = 5;
  private final int itemSelect = 6;
  private final int itemFeedback = 8;

  private void runMoveAction() {
    // Passed as the callback to PermissionHelper.checkStoragePermission in handleActionItem; it
    // schedules the same move as the direct branch there.
    RecordDispatcher.scheduleAll(getContext(), records, handler, getString(StyleIds.action_move));
  }

  private void openHelp(View view) {
    // Logging is switched off and the config saved before HelpActivity starts.
    RemoteConfig.getInstance(getActivity()).setLoggingEnabled(false);
    RemoteConfig.getInstance(getActivity()).saveConfig(getActivity());
    getActivity().startActivity(new Intent(getActivity(), HelpActivity.class));
  }

  private void reloadRecords() {
    // Run on TaskExecutor from updateNoNetworkLayout whenever a usable network is found.
    RecordDispatcher.scheduleRetries(getContext(), records, handler);
  }

  private void updateEmptyView() {
    // A list holding only the placeholder counts as empty, so the empty view still shows after an
    // ad event adds one.
    if (records.isEmpty()
        || (records.size() == 1 && records.get(0).getSortIndex() == 1000)) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  // Keeps the placeholder entry (sort index 1000) at position 1.
  private void movePlaceholderToTop() {
    // Example: removing A from [A, P, B] leaves [P, B], and the first branch turns it into [B, P].
    // Inserting N at the front of [A, P, B] gives [N, A, P, B], and the second branch turns it
    // into [N, P, A, B].
    if (records.size() > 1 && records.get(0).getSortIndex() == 1000) {
      Collections.swap(records, 0, 1);
    } else if (records.size() > 2 && records.get(2).getSortIndex() == 1000) {
      Collections.swap(records, 1, 2);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  /**
   * curRecordId is matched against each record's getUpdatedAt in scrollToRecord; a negative value
   * turns scrolling off.
   */
  public static RecordFragment newInstance(int index, long curRecordId) {
    RecordFragment fragment = new RecordFragment();
    Bundle args = new Bundle();
    args.putInt("index", index);
    args.putLong("curRecordId", curRecordId);
    fragment.setArguments(args);
    return fragment;
  }

  private void loadAdOnCreateView() {
    // Passed as the completion callback to DownloadStatusStore.initialize from onCreateView;
    // loadAdOnResume makes the same call for onResume.
    MediaActions.refresh(getContext(), handler);
  }

  private void loadAdOnResume() {
    MediaActions.refresh(getContext(), handler);
  }

  private boolean handleActionItem(MenuItem item) {
    // The ids 4, 5 and 6 match the popup built in showActionMenu. Every item is reported as
    // handled by returning true.
    switch (item.getItemId()) {
      case 5:
        // When checkStoragePermission returns true, the move is scheduled here straight away;
        // otherwise runMoveAction is left with the helper as the callback.
        if (PermissionHelper.checkStoragePermission(getActivity(), () -> runMoveAction())) {
          RecordDispatcher.scheduleAll(getContext(), records, handler, getString(StyleIds.action_move));
        }
        break;
      case 6:
        enterSelectionMode();
        break;
      case 4:
        // Sends the whole records list, not only selected entries, then redraws the list and
        // confirms with a long toast.
        RecordSender.sendRecords(getContext(), records);
        adapter.notifyDataSetChanged();
        ToastUtils.showToast(getContext(), getString(StyleIds.action_send), Toast.LENGTH_LONG);
        break;
    }
    return true;
  }

  private void showActionMenu() {
    // Anchored to menuAnchor so the popup opens beside the toolbar's more item.
    PopupMenu popupMenu = new PopupMenu(getContext(), menuAnchor);
    popupMenu.getMenu().add(0, 4, 0, getString(StyleIds.action_send));
    popupMenu.getMenu().add(0, 5, 0, getString(StyleIds.action_move));
    popupMenu.getMenu().add(0, 6, 0, getString(StyleIds.action_select));
    popupMenu.setOnMenuItemClickListener(item -> handleActionItem(item));
    popupMenu.show();
  }

  private void scrollToRecord(long curRecordId) {
    // Runs on every global layout. The loop scrolls to the first record whose getUpdatedAt equals
    // curRecordId. pendingScroll is cleared even when nothing matches, so a missing record is not
    // searched for on each layout.
    if (pendingScroll) {
      for (int i = 0; i < records.size(); i++) {
        if (records.get(i).getUpdatedAt() == curRecordId) {
          listView.smoothScrollToPosition(i);
          break;
        }
      }
      pendingScroll = false;
    }
  }

  private void deleteRecordsInBackground(ArrayList selected) {
    // Runs on a TaskExecutor thread. Placeholders are skipped, and a failure on one record is
    // caught so the rest are still deleted. finally posts msgRefresh so the dialog shown before
    // submit is closed even after an error.
    try {
      for (Object obj : selected) {
        Record record = (Record) obj;
        if (record.getSortIndex() != 1000) {
          try {
            MediaActions.deleteRecord(getContext(), record);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (handler != null) {
        handler.sendEmptyMessage(msgRefresh);
      }
    }
  }

  private void updateNoNetworkLayout() {
    if (noNetworkLayout != null && getContext() != null) {
      // The network counts as usable when any connection is up and either isStrictMode is true or
      // the device is on Wi-Fi.
      boolean available = NetworkUtil.isAnyNetworkConnected(getContext())
          && (RemoteConfig.getInstance(getContext()).isStrictMode() || NetworkUtil.isOnWifi(getContext()));
      if (available) {
        noNetworkLayout.setVisibility(View.GONE);
        TaskExecutor.getInstance().execute(() -> reloadRecords());
      } else {
        noNetworkLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The hasMessages check stops a second resume from starting a second poll chain. onDestroyView
    // removes msgPoll, so this restarts the chain after the view is rebuilt.
    if (handler != null && !handler.hasMessages(msgPoll)) {
      handler.sendEmptyMessageDelayed(msgPoll, 1000);
    }
    // onCreateView may already have initialized the store, in which case this is skipped.
    if (!DownloadStatusStore.getInstance().isInitialized()) {
      DownloadStatusStore.getInstance().initialize(() -> loadAdOnResume());
    }
    if (noNetworkLayout != null && getContext() != null) {
      boolean available = NetworkUtil.isAnyNetworkConnected(getContext())
          && (RemoteConfig.getInstance(getContext()).isStrictMode() || NetworkUtil.isOnWifi(getContext()));
      // Example: on the first online resume, initialRefreshDone is false, so one call is made and
      // the flag is set. A later online resume with the banner hidden makes no call. A resume
      // after being offline finds the banner visible and makes one call. refreshed prevents two
      // calls in the same pass.
      if (available) {
        boolean refreshed = false;
        if (!initialRefreshDone) {
          updateNoNetworkLayout();
          refreshed = true;
          initialRefreshDone = true;
        }
        if (noNetworkLayout.getVisibility() == View.VISIBLE && !refreshed) {
          updateNoNetworkLayout();
        }
        noNetworkLayout.setVisibility(View.GONE);
      } else {
        noNetworkLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  public void refreshAdapter() {
    // adapter stays null until onCreateView runs, so calls made before that do nothing.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      updateEmptyView();
    }
  }

  public void exitSelectionMode() {
    selectionMode = modeNormal;
    for (Record record : records) {
      // Clears the enabled flag that marks selection on every entry, placeholder included. The
      // menu invalidation below makes onCreateOptionsMenu rebuild the normal items.
      record.setEnabled(false);
    }
    updateSelectionTitle(false);
    adapter.notifyDataSetChanged();
    getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == IdIds.no_network_layout) {
      boolean connected = NetworkUtil.isAnyNetworkConnected(getContext());
      // While connected, the banner opens SettingsActivity. With no connection at all, it opens
      // the system Wi-Fi settings, and a failure to start that screen is caught.
      if (connected) {
        openSettings();
      } else {
        try {
          Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getContext().startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ConnectivityEvent event) {
    updateNoNetworkLayout();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RecordAddEvent event) {
    String filter = event.tag;
    // Ignores events with no tag and events that arrive before the view and adapter exist.
    if (getActivity() == null || TextUtils.isEmpty(filter) || records == null || adapter == null || listView == null) {
      return;
    }
    // For status -3, the record whose getUpdatedAt matches the task's extra takes the new state.
    // At state 2 it is removed from the list, the placeholder is put back in place and the view is
    // redrawn. The return right after remove stops the for-each before it can throw
    // ConcurrentModificationException.
    if (event.status == -3) {
      Record updated = (Record) event.task.getExtra();
      for (Record record : records) {
        if (record.getUpdatedAt() == updated.getUpdatedAt()) {
          record.setState(updated.getState());
          if (record.getState() == 2) {
            if (!TextUtils.isEmpty(record.getTags())) {
              record.setSummary(updated.getSummary());
            }
            records.remove(record);
            movePlaceholderToTop();
            if (record.hasLabelPrefix()) {
              record.setFileSize(event.task.getFileSize());
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
          }
          return;
        }
      }
    } else if (event.status == 2) {
      adapter.refreshItemProgress(event, listView);
    } else if (event.status == 3) {
      // Status 3 updates the row only when forceRefresh is set; every other status always goes to
      // refreshItemProgress.
      if (event.forceRefresh) {
        adapter.refreshItemProgress(event, listView);
      }
    } else {
      adapter.refreshItemProgress(event, listView);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AdLoadedEvent event) {
    // Example: [A] becomes [A, P] and [A, B, C] becomes [A, P, B, C]. A later event of type 11
    // adds nothing until onCreateView resets placeholderAdded.
    if (event.type == 11 && !placeholderAdded) {
      placeholderAdded = true;
      if (records.size() < 2) {
        Record placeholder = new Record();
        placeholder.setSortIndex(1000);
        records.add(placeholder);
      } else {
        Record placeholder = new Record();
        placeholder.setSortIndex(1000);
        records.add(1, placeholder);
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RecordDeleteEvent event) {
    // A recordId of 0 is ignored. The loop returns right after remove for the same
    // ConcurrentModificationException reason as the -3 branch above.
    if (getActivity() == null || event.recordId == 0 || records == null || adapter == null) {
      return;
    }
    for (Record record : records) {
      if (record.getUpdatedAt() == event.recordId) {
        records.remove(record);
        movePlaceholderToTop();
        adapter.notifyDataSetChanged();
        updateEmptyView();
        return;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RecordEvent event) {
    // Copies only label and version onto the listed record with the same getUpdatedAt.
    if (event.record == null || records == null || adapter == null) {
      return;
    }
    for (Record record : records) {
      if (record.getUpdatedAt() == event.record.getUpdatedAt()) {
        record.setLabel(event.record.getLabel());
        record.setVersion(event.record.getVersion());
        adapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StubHolder event) {
    // Rechecks the network banner, as the ConnectivityEvent handler does.
    updateNoNetworkLayout();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RecordWrapper event) {
    if (getActivity() == null || event.record == null || records == null || adapter == null) {
      return;
    }
    // A record whose getUpdatedAt is already listed is ignored, so a repeated event adds no
    // duplicate. A new record goes to the top, and movePlaceholderToTop shifts the placeholder
    // back to position 1.
    for (Record record : records) {
      if (record.getUpdatedAt() == event.record.getUpdatedAt()) {
        return;
      }
    }
    records.add(0, event.record);
    movePlaceholderToTop();
    adapter.notifyDataSetChanged();
    updateEmptyView();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register in onCreateView. Removing all three message types stops a queued
    // poll, dialog close or dispatch from running after the view is gone.
    EventBus.getDefault().unregister(this);
    if (handler != null) {
      handler.removeMessages(msgPoll);
      handler.removeMessages(msgRefresh);
      handler.removeMessages(8);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (!isAdded()) {
      return;
    }
    // clear drops the items from the previous build, because supportInvalidateOptionsMenu calls
    // this again. Normal mode builds feedback (8) and more (1); selection mode builds select all
    // (3) and delete (2), matching the cases in onOptionsItemSelected.
    menu.clear();
    if (selectionMode == modeNormal) {
      MenuItem feedbackItem = menu.add(0, 8, 0, "");
      feedbackItem.setIcon(DimenIds.ic_feedback);
      MenuItemCompat.setShowAsAction(feedbackItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
      MenuItem editItem = menu.add(0, 1, 0, "");
      editItem.setIcon(DimenIds.ic_more);
      MenuItemCompat.setShowAsAction(editItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    } else {
      MenuItem selectAllItem = menu.add(0, 3, 0, getString(StyleIds.select_all).toLowerCase());
      selectAllItem.setIcon(DimenIds.ic_select_all);
      MenuItemCompat.setShowAsAction(selectAllItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
      MenuItem deleteItem = menu.add(0, 2, 0, getString(StyleIds.delete).toLowerCase());
      deleteItem.setIcon(DimenIds.ic_delete);
      MenuItemCompat.setShowAsAction(deleteItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  public void updateSelectionTitle(boolean showSelection) {
    FilesActivity activity = null;
    Toolbar toolbar = null;
    // The title is only changed when hosted by FilesActivity with a toolbar.
    if (getActivity() != null && getActivity() instanceof FilesActivity) {
      activity = (FilesActivity) getActivity();
      toolbar = activity.toolbar;
    }
    if (toolbar == null) {
      return;
    }
    if (showSelection) {
      // Counts selected records other than the placeholder. Example: three selected records plus
      // the placeholder show a count of 3.
      int selected = 0;
      for (Record record : records) {
        if (record.isEnabled() && record.getSortIndex() != 1000) {
          selected++;
        }
      }
      toolbar.setTitle(getString(StyleIds.selected_count, selected + "").toUpperCase());
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationIcon(DimenIds.ic_close);
    } else {
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      toolbar.setTitle(getString(StyleIds.files_title).toUpperCase());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1:
        showActionMenu();
        break;
      case 2:
        // Leaves selection mode first and then collects the enabled non-placeholder records. When
        // none are selected, no dialog or background task starts.
        selectionMode = modeNormal;
        updateSelectionTitle(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
        ArrayList selected = new ArrayList();
        for (Record record : records) {
          if (record.isEnabled() && record.getSortIndex() != 1000) {
            selected.add(record);
          }
        }
        if (!selected.isEmpty()) {
          LoadingDialog.showOrUpdateDialog(getContext(), getString(StyleIds.delete).toLowerCase() + "...", false);
          TaskExecutor.getInstance().submit(() -> deleteRecordsInBackground(selected));
        }
        break;
      case 3:
        // Works as a toggle. Example: with 2 of 3 real records selected, all 3 become selected;
        // with 3 of 3, all are cleared. With no real records, total and selectedCount are both 0,
        // so the clear branch runs.
        int total = 0;
        int selectedCount = 0;
        for (Record record : records) {
          if (record.getSortIndex() != 1000) {
            total++;
            if (record.isEnabled()) {
              selectedCount++;
            }
          }
        }
        if (total == selectedCount) {
          for (Record record : records) {
            if (record.getSortIndex() != 1000) {
              record.setEnabled(false);
            }
          }
        } else {
          for (Record record : records) {
            if (record.getSortIndex() != 1000) {
              record.setEnabled(true);
            }
          }
        }
        updateSelectionTitle(true);
        adapter.notifyDataSetChanged();
        break;
      case android.R.id.home:
        // Selection mode shows a close icon as the home button, so home leaves selection mode.
        exitSelectionMode();
        break;
      case 8:
        new FeedbackLauncher().onEvent(getContext(), 1, "");
        break;
    }
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(MenuIds.fragment_records, null);
    // The store is initialized when it is not yet initialized, and on API level VANILLA_ICE_CREAM
    // or newer on every view creation.
    if (!DownloadStatusStore.getInstance().isInitialized() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      DownloadStatusStore.getInstance().initialize(() -> loadAdOnCreateView());
    }
    // Each view creation rebuilds the list from RecordStore and resets placeholderAdded, so a
    // later ad event can insert the placeholder again.
    records.clear();
    placeholderAdded = false;
    records.addAll(RecordStore.getInstance().getRecords(getActivity()));
    long curRecordId = requireArguments().getLong("curRecordId", -1);
    // An argument of -1, or a missing one, means no scroll.
    pendingScroll = curRecordId > -1 ? true : false;
    selectionMode = modeNormal;
    menuAnchor = root.findViewById(IdIds.menu_anchor);
    noNetworkLayout = root.findViewById(IdIds.no_network_layout);
    noNetworkLayout.setOnClickListener(this);
    listView = (ListView) root.findViewById(IdIds.list_view);
    ImageView emptyImage = root.findViewById(IdIds.empty_image);
    ImageLoader.with(getActivity()).load(DimenIds.empty_image).into(emptyImage);
    emptyView = root.findViewById(IdIds.empty_view);
    // The adapter gets this fragment and the same records list.
    adapter = new DownloadListAdapter(this, records);
    listView.setAdapter(adapter);
    root.findViewById(IdIds.help_button).setOnClickListener(view -> openHelp(view));
    root.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrollToRecord(curRecordId));
    // The registration check avoids registering twice when the view is rebuilt. onDestroyView
    // unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return root;
  }

  public void enterSelectionMode() {
    // The menu invalidation below makes onCreateOptionsMenu build the select-all and delete items.
    selectionMode = modeSelecting;
    updateSelectionTitle(true);
    adapter.notifyDataSetChanged();
    getActivity().supportInvalidateOptionsMenu();
  }

  public void openSettings() {
    startActivity(new Intent(getContext(), SettingsActivity.class));
  }
}
