/*
 * Shows the apps listed under the remote config's "more_apps" array and opens each one on tap.
 * initData copies the entries that have a name into the apps list, and initViews builds a list
 * whose adapter wraps that same list. Tapping a row passes its entry to open, which launches a
 * view intent for the entry's link or its store page. Because the adapter holds the apps list
 * itself, rows and taps always index the same entries.
 */
package free.video.downloader.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.remote.JsonConfig;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.preference.PreferenceManager;
import ltd.sd.moreapp.ServerAppsBaseActivity;

/**
 * The more-apps list: the apps named under "more_apps" in the app's remote config, each opening
 * its store page (or its link) when tapped.
 */
public class FamilyAppsActivity extends ServerAppsBaseActivity {
    private final List<JSONObject> apps = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.family_apps;
    }

    @Override
    public boolean isNightMode() {
        return new PreferenceManager(this).isNightModeEnabled(true);
    }

    @Override
    public void initData() {
        // Clearing first keeps a second initData call from listing each app twice.
        apps.clear();
        JSONArray list = JsonConfig.get(this).optJSONArray("more_apps");
        // A missing or non-array "more_apps" makes the loop run zero times, so the list stays
        // empty and the family_empty view shows instead.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject app = list.optJSONObject(i);
            // Entries that are not objects or have an empty name are dropped; for example,
            // {"package":"x"} alone never appears.
            if (app != null && !TextUtils.isEmpty(app.optString("name"))) {
                apps.add(app);
            }
        }
    }

    @Override
    public void initViews() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.family_list);
        listView.setEmptyView(findViewById(R.id.family_empty));
        listView.setAdapter(new ArrayAdapter<JSONObject>(this, R.layout.family_app_item, R.id.family_app_name, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter fills family_app_name with the JSONObject's toString, and the
                // next lines overwrite it with the name and description.
                View view = super.getView(position, convertView, parent);
                JSONObject app = getItem(position);
                ((TextView) view.findViewById(R.id.family_app_name)).setText(app.optString("name"));
                ((TextView) view.findViewById(R.id.family_app_desc)).setText(app.optString("desc"));
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> open(apps.get(position)));
    }

    private void open(JSONObject app) {
        String url = app.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = "market://details?id=" + app.optString("package");
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
