/*
 * Shows the saved download records as a paged list with an ad row, a selection mode and bulk
 * delete. Pages of PAGE_SIZE records come from RecordStore, first when the view is built and then
 * from a Handler that scroll events and finished deletes trigger, with duplicates dropped by
 * getUpdatedAt. EventBus events on the main thread add, update or remove rows in the shared
 * records list, and keepAdAtTop and updateEmptyView keep the ad row and the empty view in step.
 * The options menu and the toolbar follow the mode field: normalMode offers select and info, and
 * selectMode offers select-all and delete.
 */
package app.files;

import app.config.LoadingDialog;
import app.config.RemoteConfig;
import app.config.StorageInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import app.data.RecordStore;
import app.download.FeedbackLauncher;
import app.download.MediaActions;
import app.downloads.list.DownloadListAdapter2;
import app.model.holders.RecordHolder;

import free.video.downloader.freevideodownloader.activity.FilesActivity;
import free.video.downloader.freevideodownloader.activity.HelpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.events.AdLoadedEvent;
import app.events.RecordAddEvent;
import app.events.RecordDeleteEvent;
import app.events.RecordUpdateEvent;

import app.clipboard.TaskExecutor;

import app.image.ImageLoader;

public class FileListFragment extends Fragment  {
    /**
     * Mode values; mode decides which menu items onCreateOptionsMenu builds and is set by
     * enterSelectMode, clearSelection and deleteSelected.
     */
    public final int normalMode=0,selectMode=1;
    public int mode=normalMode;

    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged; it may hold one ad row whose sort index is 1000.
     */
    private final ArrayList<Record> records = new ArrayList<>();
    /**
     * Zero-based page last requested from RecordStore; MSG_LOAD_MORE moves it forward,
     * rewindPageIndex moves it back and onDetach resets it to 0.
     */
    private int pageIndex;
    private DownloadListAdapter2 adapter;


    private final int MSG_PAGE_LOADED = 1;
    private final int MSG_LOAD_MORE = 3;

    private final int PAGE_SIZE = 8;

    /**
     * Set once a page comes back null or empty, after which loadMore and scroll-triggered loads do
     * nothing.
     */
    private boolean noMoreRecords = false;
    private View emptyView;
    /**
     * Runs on the thread that built the fragment, so loadMore and list changes queued here stay
     * off the delete worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_MORE:
                    // Moves to the next page before loading, so each scroll-triggered load asks
                    // for a new page.
                    pageIndex++;
                    loadMore();
                    break;
                // Sent after a bulk delete: the page index has already been rewound, so the
                // current page is loaded again without advancing.
                case MSG_PAGE_LOADED:
                    LoadingDialog.dismissDialog(getContext());
                    if (adapter != null) {
                        loadMore();
                    }
                    break;
            }
        }
    };


    /**
     * Stores the index in the arguments under the key "index".
     */
    public static FileListFragment newInstance(int pageIndex) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private TextView titleView;
    private LinearLayout infoLayout;

    private boolean headerAdded;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.fileListLayout, null);

        // Only the first page is loaded when the list is empty, so a rebuilt view keeps rows
        // already loaded rather than adding page 0 again.
        if (records.isEmpty()) {
            List<Record> subList = RecordStore.getInstance().listPage(getActivity(), PAGE_SIZE, pageIndex);
            records.addAll(subList);
        }
        mode = normalMode;

        titleView = view.findViewById(AppResources.IdResources.titleId);
        infoLayout = view.findViewById(AppResources.IdResources.infoLayoutId);

        ListView listView = view.findViewById(AppResources.IdResources.listId);
        ImageView imageView = view.findViewById(AppResources.IdResources.imageId);
        ImageLoader.with(getActivity()).placeholder(AppResources.DrawableResources.placeholderIcon).into(imageView);

        emptyView = view.findViewById(AppResources.IdResources.emptyId);
        adapter = new DownloadListAdapter2(this, records);
        listView.setAdapter(adapter);



        View header =view.findViewById(AppResources.IdResources.clickId);

            // Tapping the header view opens the help screen.
            header.setOnClickListener(v -> openHelp(v));



        // onCreateView can run more than once for the same fragment, and registering twice would
        // throw, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change queues one load 500 ms later; a pending message or an
                // exhausted store stops further queuing, so quick flings cause at most one load.
                if (noMoreRecords || handler.hasMessages(MSG_LOAD_MORE)) {
                    return;
                }
                handler.sendEmptyMessageDelayed(MSG_LOAD_MORE, 500);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return view;
    }

    /**
     * Loads the page at pageIndex, drops entries whose getUpdatedAt already appears in records,
     * then appends the rest and refreshes the list and empty view.
     */
    private synchronized void loadMore() {
        if (noMoreRecords) {
            return;
        }
        List<Record> subList = RecordStore.getInstance().listPage(getActivity(), PAGE_SIZE, pageIndex);
        if (subList==null||subList.isEmpty()) {
            noMoreRecords = true;
            return;
        }

        // Deduplication by timestamp: rewinding the page index makes pages overlap rows already
        // shown. The inner break stops walking subList right after a removal.
        for(Record record:records){
            for(Record pageRecord:subList){
                if(record.getUpdatedAt()==pageRecord.getUpdatedAt()){
                    subList.remove(pageRecord);
                    break;
                }
            }
        }

        records.addAll(subList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        noMoreRecords = false;
    }

    /**
     * Turns the remote logging flag off and saves the config before starting the help activity.
     */
    private void openHelp(View v) {

        RemoteConfig.getInstance(getActivity()).setLoggingEnabled(false);
        RemoteConfig.getInstance(getActivity()).saveConfig(getActivity());
        Intent i = new Intent(getActivity(),HelpActivity.class);
        getActivity().startActivity(i);
    }



    /**
     * Steps back count / PAGE_SIZE + 1 pages, floored at 0. Example: 10 deleted with pageIndex 3
     * gives 10 / 8 + 1 = 2, so pageIndex becomes 1; 0 deleted still steps back one page.
     */
    void rewindPageIndex(int count) {
        pageIndex -= count / (PAGE_SIZE) + 1;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordUpdateEvent event) {
        if (records == null || adapter == null) {
            return;
        }
        for (Record r : records) {
            if (r.getUpdatedAt() == event.recordId) {
                r.setRead(true);
                r.setCategory(event.category);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordAddEvent event) {

        if(getActivity()==null || records == null || adapter == null) {
            return;
        }


            // Only events with code -3 whose data is a Record in state 2 add a row; it goes to the
            // top, then keepAdAtTop moves the ad row back to index 1.
            if ((event.code == -3) && event.holder.getData() != null) {
                Record record = (Record) event.holder.getData();
                if(record != null && record.getState()==2) {
                    if (!records.contains(record)) {
                        records.add(0, record);
                        keepAdAtTop();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }
            }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordDeleteEvent event) {
        // A recordId of 0 is ignored.
        if(getActivity() == null || event.recordId==0||records==null||adapter==null){
            return;
        }
        for(Record r:records){
            if(r.getUpdatedAt()==event.recordId){
                // Removing inside the for-each is followed by break, so the iteration does not
                // continue past the change.
                records.remove(r);
                keepAdAtTop();
                adapter.notifyDataSetChanged();
                updateEmptyView();

                // Unless the sender asks for a reload, one page is stepped back (1 / 8 + 1 = 1)
                // and loaded again so the gap left by the removal is refilled; duplicates are
                // dropped in loadMore.
                if (!event.reload) {
                    rewindPageIndex(1);
                    loadMore();
                }
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordHolder holder){
        if(records==null||adapter==null){
            return;
        }
        for(Record r:records){
            if(r.getUpdatedAt()==holder.record.getUpdatedAt()){
                r.setSummary(holder.record.getSummary());
                r.setChecked2(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        // The ad row is added once per fragment instance, only for state 11, at index 1 when there
        // are at least two records and appended otherwise.
        if(event.state==11&&!headerAdded){
            headerAdded = true;
            // a record with sort index 1000 is the ad row
            if(records.size()<2){
                Record item = new Record();
                item.setSortIndex(1000);
                records.add(item);
            }else{
                Record item = new Record();
                item.setSortIndex(1000);
                records.add(1,item);
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Keeps the ad row at index 1 after a row is added or removed at the top. Example: ad at 1 and
     * a record inserted at 0 pushes it to 2, so indexes 1 and 2 swap; deleting row 0 pulls it to
     * 0, so 0 and 1 swap.
     */
    private void keepAdAtTop() {
        if(records.size()>1&& records.get(0).getSortIndex() ==1000){
            Collections.swap(records,0,1);
        }else if(records.size()>2&& records.get(2).getSortIndex() ==1000){
            Collections.swap(records,1,2);
        }
    }

    private void updateEmptyView() {
        // A list holding only the ad row counts as empty.
        if (records.isEmpty()||(records.size()==1&& records.get(0).getSortIndex()==1000)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }


    /**
     * Item ids for the menu built below, compared against getItemId in onOptionsItemSelected.
     */
    private final int MENU_INFO = 0;
    private final int MENU_SELECT = 1;
    private final int MENU_DELETE = 2;
    private final int MENU_SELECT_ALL = 3;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(!isAdded()){
            return;
        }
        // The menu is rebuilt from scratch on each invalidate, so the items follow the current
        // mode.
        menu.clear();
        if(mode == normalMode){
            MenuItem infoItem = menu.add(0,MENU_INFO, 0,"");
            infoItem.setIcon(AppResources.DrawableResources.moreIcon);
            MenuItemCompat.setShowAsAction(infoItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            MenuItem item = menu.add(0,MENU_SELECT, 0,getString(AppResources.StringResources.deleteLabel).toLowerCase());
            item.setIcon(AppResources.DrawableResources.selectIcon);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }else{
            MenuItem item = menu.add(0,MENU_SELECT_ALL, 0, getString(AppResources.StringResources.selectAllLabel).toLowerCase());
            item.setIcon(AppResources.DrawableResources.selectAllIcon);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            MenuItem deleteItem = menu.add(0,MENU_DELETE, 0,getString(AppResources.StringResources.deleteLabel).toLowerCase());
            deleteItem.setIcon(AppResources.DrawableResources.deleteIcon);
            MenuItemCompat.setShowAsAction(deleteItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The toolbar's home arrow, shown only in select mode by updateToolbar, leaves select
            // mode.
            case android.R.id.home:
                clearSelection();
                break;
            case MENU_SELECT:
                enterSelectMode();
                break;
            case MENU_DELETE:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(AppResources.StringResources.confirmTitle));
                builder.setNegativeButton(getString(AppResources.StringResources.cancelLabel),null);
                // The dialog only confirms; deleteSelected does the work on the positive button.
                builder.setPositiveButton(getString(AppResources.StringResources.deleteLabel),(dialog, which) -> deleteSelected(dialog,which));
                builder.show();
                break;
            case MENU_SELECT_ALL:
                // Select-all toggles: if every non-ad row is already enabled all are cleared,
                // otherwise all are enabled. Example: 3 of 5 enabled means all 5 become enabled.
                int selectedCount = 0,totalCount = 0;
                for(Record record:records){
                    if(record.getSortIndex()==1000){
                        continue;
                    }
                    totalCount++;
                    if(record.isEnabled()){
                        selectedCount++;
                    }
                }
                if(totalCount ==selectedCount){
                    for(Record record:records){
                        if(record.getSortIndex()==1000){
                            continue;
                        }
                        record.setEnabled(false);
                    }
                }else{
                    for(Record record:records){
                        if(record.getSortIndex()==1000){
                            continue;
                        }
                        record.setEnabled(true);
                    }
                }

                updateToolbar(true);
                adapter.notifyDataSetChanged();
                break;
            case MENU_INFO:
                FeedbackLauncher feedbackLauncher = new FeedbackLauncher();
                feedbackLauncher.onEvent(getContext(), 2,"");
                break;
        }
        return true;
    }

    /**
     * Switches to select mode and invalidates the options menu so onCreateOptionsMenu shows
     * select-all and delete.
     */
    public void enterSelectMode() {
        mode = selectMode;
        showHeaderInfo(true);
        updateToolbar(true);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }


    /**
     * With false the storage info row is hidden; with true it is shown only when the storage
     * summary text is non-empty, otherwise its visibility is left as it was.
     */
    private void showHeaderInfo(boolean updated) {

        if (!updated) {
            infoLayout.setVisibility(View.GONE);
        } else {
            String text = StorageInfo.getInternalStorageSummary(getContext());
            if (!TextUtils.isEmpty(text)&&updated) {
                infoLayout.setVisibility(View.VISIBLE);
                titleView.setText(text);
            }
        }
    }

    /**
     * Does nothing unless the host is a FilesActivity with a toolbar. In select mode the title
     * shows the count of enabled non-ad rows and a back arrow is shown.
     */
    public void updateToolbar(boolean selectMode) {
        FilesActivity activity = null;
        Toolbar toolbar = null;
        if (getActivity() != null && getActivity() instanceof FilesActivity) {
            activity = (FilesActivity)getActivity();
            toolbar = activity.toolbar;
        }

        if (toolbar == null) {
            return;
        }

        if (selectMode) {
            int selectedCount = 0;
            for(Record record:records){
                if (record.isEnabled()&&record.getSortIndex()!=1000) {
                    selectedCount++;
                }
            }
            toolbar.setTitle(getString(AppResources.StringResources.selectedCountFormat,""+selectedCount).toUpperCase());
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(AppResources.DrawableResources.backIcon);
        } else {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            toolbar.setTitle(getString(AppResources.StringResources.defaultTitle).toUpperCase());
        }
    }


    /**
     * Clears every row's enabled flag, ad row included, then restores the normal toolbar and menu.
     */
    public void clearSelection() {
        mode = normalMode;
        for(Record record:records){
            record.setEnabled(false);
        }
        showHeaderInfo(false);
        updateToolbar(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register in onCreateView; pageIndex is reset so the next paging starts
        // at the first page.
        EventBus.getDefault().unregister(this);
        pageIndex = 0;
    }


    /**
     * The mode and toolbar are reset first, but the enabled flags are not cleared, so the selected
     * rows can still be collected below.
     */
    private void deleteSelected(DialogInterface dialog, int which) {
        mode = normalMode;
        showHeaderInfo(false);

        updateToolbar(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();

        List<Record> list = new ArrayList<>();
        for(Record record:records){
            if(record.isEnabled()&&record.getSortIndex()!=1000){
                list.add(record);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        LoadingDialog.showOrUpdateDialog(getContext(),getString(AppResources.StringResources.deleteLabel).toLowerCase()+"...",false);

        // One-element array so the worker thread's Runnable can increase the success count.
        int[] count = {0};

        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                try {
                    for (Record r : list) {
                        if(r.getSortIndex()==1000){
                            continue;
                        }
                        try {
                            // A failed delete is logged and skipped, so count only counts records
                            // that were deleted.
                            MediaActions.deleteRecord(getContext(), r,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }


                        count[0]++;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The rewind and the reload both go through the handler, so they run in order
                    // on its thread: the page index is rewound by the number deleted, and 350 ms
                    // later the dialog is dismissed and that page reloads.
                    if (handler != null) {
                        handler.post(() -> rewindPageIndex(count[0]));
                        handler.sendEmptyMessageDelayed(MSG_PAGE_LOADED, 350);

                    }
                }
            }
        });
    }
}
