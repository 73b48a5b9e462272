package free.video.downloader.freevideodownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import free.video.downloader.activity.FolderSelectActivity;

/**
 * Lists the storage volumes the settings screen found ("allPath"); a tap opens the folder picker
 * on that volume, and the picker's RESULT_OK (the folder kept as the download location) is handed
 * back to the settings screen.
 */
public class ChooseStorageActivity extends AppCompatActivity {
    static final int REQUEST_FOLDER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra("allPath");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                paths == null ? new ArrayList<String>() : paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, FolderSelectActivity.class);
            intent.putExtra(FolderSelectActivity.EXTRA_ROOT, paths.get(position));
            startActivityForResult(intent, REQUEST_FOLDER);
        });
        setContentView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
