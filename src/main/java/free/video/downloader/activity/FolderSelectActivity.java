/*
 * Lets the user browse folders and choose one as the download location. show sets current,
 * rebuilds the children list with an optional ".." entry followed by the sorted, visible
 * sub-folders, and refills the adapter with the matching names. Tapping a row calls show on the
 * file at the same index in children. onUseFolder saves current through RemoteConfig only if it
 * can be written to, and then finishes with RESULT_OK.
 */
package free.video.downloader.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.RemoteConfig;
import free.video.downloader.freevideodownloader.R;

/**
 * Picks the download folder: starts at the given root (EXTRA_ROOT, else the shared storage), lists
 * the writable sub-folders, and "Use this folder" keeps the shown folder as the download location
 * (RemoteConfig's token, which the settings screen and the downloader read) and returns RESULT_OK.
 */
public class FolderSelectActivity extends AppCompatActivity {
    public static final String EXTRA_ROOT = "root";

    private File current;
    /**
     * Kept parallel to the adapter's names, so row i opens children.get(i), including ".." at
     * index 0 when it is present.
     */
    private final List<File> children = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        // Converts 16 dp to pixels; for example, at density 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        pathView.setPadding(pad, pad, pad, pad);
        root.addView(pathView);
        ListView list = new ListView(this);
        // A height of 0 with weight 1 makes the list fill the space between the path text and the
        // button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button use = new Button(this);
        use.setText(R.string.prefs_use_folder);
        root.addView(use);
        setContentView(root);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> show(children.get(position)));
        use.setOnClickListener(this::onUseFolder);

        String start = getIntent().getStringExtra(EXTRA_ROOT);
        show(start != null ? new File(start) : Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        children.clear();
        File parent = folder.getParentFile();
        List<String> names = new ArrayList<>();
        // At the root, getParentFile returns null, so no ".." row appears; an unreadable parent is
        // left out as well.
        if (parent != null && parent.canRead()) {
            children.add(parent);
            names.add("..");
        }
        // listFiles returns null when the folder cannot be read, and then only the ".." row is
        // shown.
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (dir.isHidden()) continue;
                children.add(dir);
                names.add(dir.getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }

    private void onUseFolder(View view) {
        // An unwritable folder is ignored, and the screen stays open so another folder can be
        // picked.
        if (current == null || !current.canWrite()) {
            return;
        }
        RemoteConfig.getInstance(this).setToken(current.getAbsolutePath());
        // Setting the token alone does not save it; saveConfig writes it out so the path persists.
        RemoteConfig.getInstance(this).saveConfig(this);
        setResult(RESULT_OK);
        finish();
    }
}
