/*
 * Backs a preferences screen with a summary string and a set of single-choice dialogs that write
 * the user's pick into RemoteConfig. Each show…Dialog method fills an AlertDialog with labels. On
 * a tap, its listener maps the label to an option index, builds a JSONArray of values for that
 * index, stores the array text (or an empty string) in one RemoteConfig field, saves, and calls
 * updateSummary. updateSummary rebuilds the text from an asset value for the key plus the
 * non-empty host, app version and server URL, the last three only when isRemoteEnabled is true,
 * and publishes it through LiveData. The RemoteConfig fields are the state shared between the
 * dialogs and the summary.
 */
package app.picker.model;

import app.config.RemoteConfig;
import app.config.FileActions;
import app.config.ToastUtils;

import app.resids.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;

import app.config.DialogUtils;

/**
 * Extends AndroidViewModel rather than ViewModel so the constructor receives the Application,
 * which is the only source of the context used for assets, RemoteConfig and toasts.
 */
public class PrefsViewModel extends AndroidViewModel {
    /**
     * Written only by updateSummary and exposed read-only through getSummary. LiveData.setValue
     * must run on the main thread, which holds here because updateSummary is reached from dialog
     * click callbacks.
     */
    private MutableLiveData<String> summary;
    /**
     * The application context, not an Activity, so this ViewModel keeps no screen alive after it
     * is destroyed. Activities are only borrowed per call to build dialogs.
     */
    private Context appContext;

    public PrefsViewModel(Application application) {
        super(application);
        summary = new MutableLiveData<>();
        appContext = application.getApplicationContext();
    }

    /**
     * Returns the same MutableLiveData, typed as LiveData, so observers can read and watch the
     * summary but only this class can change it.
     */
    public LiveData<String> getSummary() {
        return summary;
    }

    /**
     * Callers must invoke this once to get a first value, since the constructor leaves the
     * LiveData unset. Each dialog handler calls it again after saving. With remote use disabled,
     * the result is just the asset value followed by one space. Otherwise each non-empty
     * RemoteConfig field is added after its own label. Only the host is followed by a space, so
     * the app version and server URL sit directly against the next label.
     */
    public void updateSummary(String key) {
        StringBuilder summaryBuilder = new StringBuilder();
        // StringBuilder.append turns a null result into the text "null", so a missing asset value
        // still yields a non-null summary.
        summaryBuilder.append(FileActions.loadAssetValue(appContext, key)).append(" ");
        // getInstance is called afresh for every read, so the check and each field reflect
        // whatever the dialog handlers last stored and saved.
        if (RemoteConfig.getInstance(appContext).isRemoteEnabled()) {
            if (!TextUtils.isEmpty(RemoteConfig.getInstance(appContext).getHost())) {
                summaryBuilder.append(StringDecryptor.decodeString("", "")).append(RemoteConfig.getInstance(appContext).getHost()).append(" ");
            }
            if (!TextUtils.isEmpty(RemoteConfig.getInstance(appContext).getAppVersion())) {
                summaryBuilder.append(StringDecryptor.decodeString("", "")).append(RemoteConfig.getInstance(appContext).getAppVersion());
            }
            if (!TextUtils.isEmpty(RemoteConfig.getInstance(appContext).getServerUrl())) {
                summaryBuilder.append(StringDecryptor.decodeString("", "")).append(RemoteConfig.getInstance(appContext).getServerUrl());
            }
        }
        // Observers are notified synchronously here, so any UI bound to the summary updates before
        // the calling click handler goes on to show its toast.
        summary.setValue(summaryBuilder.toString());
    }

    /**
     * The nine-label picker whose result is stored as the server URL. The key is not used to
     * choose values; it is only passed to updateSummary after saving.
     */
    public void showTypeSelectionDialog(Activity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decodeString("", ""));
        // The array is captured by the listener below, so onClick can turn the tapped position
        // back into its label.
        String[] items = {StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray jsonArray = new JSONArray();
                // which is the tapped row's position in items, always within the array's bounds
                // for a list dialog.
                String selected = items[which];
                // Resolve the chosen label to its option index
                int index;
                // Resolution takes two steps. The hashCode switch narrows the label to one
                // candidate, and equals then confirms it, so a different label with the same hash
                // falls to -1 instead of a wrong option. The index comes from the label's text,
                // not its position, so reordering items does not change which values a label
                // stores.
                switch (selected.hashCode()) {
                    case -2100094930:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 4 : -1;
                        break;
                    case -1911674237:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 7 : -1;
                        break;
                    case -1721428911:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 8 : -1;
                        break;
                    case -833135126:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 5 : -1;
                        break;
                    case 3765:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 3 : -1;
                        break;
                    case 70387:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 2 : -1;
                        break;
                    case 77124:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 6 : -1;
                        break;
                    case 63116253:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 1 : -1;
                        break;
                    case 775423028:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 0 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // The index decides how many values go into the array. Index 1 and index 5 each
                // add three entries and index 2 adds two. Indexes 3, 4, 6, 7 and 8 add one each,
                // while 0 and -1 have no case and leave the array empty.
                switch (index) {
                    case 1:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 2:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 3:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 4:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 5:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 6:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 7:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 8:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    default:
                        break;
                }
                // An empty array is stored as "" rather than "[]". For example, picking the label
                // that resolves to 0 gives length 0, so the server URL becomes "" and
                // updateSummary then skips it because TextUtils.isEmpty is true.
                RemoteConfig.getInstance(appContext).setServerUrl(jsonArray.length() > 0 ? jsonArray.toString() : "");
                // Saving comes after the setter and before updateSummary, so the persisted config
                // and the summary both show the new pick.
                RemoteConfig.getInstance(appContext).saveConfig(appContext);
                updateSummary(key);
                ToastUtils.showToast(appContext, StringDecryptor.decodeString("", ""), Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        // The builder is handed to DialogUtils.buildDialog together with the activity; nothing in
        // this method displays the dialog itself.
        DialogUtils.buildDialog(activity, builder);
    }

    /**
     * Same flow as the type picker, but the result is stored as the host, a field also written by
     * showExtraSelectionDialog, so whichever runs last wins.
     */
    public void showGenreSelectionDialog(Activity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decodeString("", ""));
        String[] items = {StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray jsonArray = new JSONArray();
                String selected = items[which];
                // Resolve the chosen label to its option index
                int index;
                // This switch matches a different set of hash values from the type picker, so the
                // same label text can resolve to a different index here.
                switch (selected.hashCode()) {
                    case -2100094930:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 6 : -1;
                        break;
                    case -1911674237:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 8 : -1;
                        break;
                    case -1815097323:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 4 : -1;
                        break;
                    case -1721428911:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 3 : -1;
                        break;
                    case -833135126:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 5 : -1;
                        break;
                    case 70387:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 2 : -1;
                        break;
                    case 77124:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 7 : -1;
                        break;
                    case 63116253:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 1 : -1;
                        break;
                    case 775423028:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 0 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Three values for indexes 1 and 5, two for index 2, and one each for 3, 4, 6, 7
                // and 8. Index 0 or an unmatched label leaves the array empty.
                switch (index) {
                    case 1:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 2:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 3:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 4:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 5:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 6:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 7:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 8:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    default:
                        break;
                }
                // A host of "" is left out of the summary, while any non-empty array text is shown
                // after its label followed by a space.
                RemoteConfig.getInstance(appContext).setHost(jsonArray.length() > 0 ? jsonArray.toString() : "");
                RemoteConfig.getInstance(appContext).saveConfig(appContext);
                updateSummary(key);
                ToastUtils.showToast(appContext, StringDecryptor.decodeString("", ""), Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        DialogUtils.buildDialog(activity, builder);
    }

    /**
     * Nine-label picker whose result is stored as the app version. That field is shared with
     * showFormatSelectionDialog, so a later pick in either dialog replaces the other's.
     */
    public void showOptionSelectionDialog(Activity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decodeString("", ""));
        String[] items = {StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray jsonArray = new JSONArray();
                String selected = items[which];
                // Resolve the chosen label to its option index
                int index;
                // The index is confirmed by equals after the hash match, so only an exact label
                // yields 0 through 8 and anything else becomes -1.
                switch (selected.hashCode()) {
                    case -2100094930:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 5 : -1;
                        break;
                    case -1911674237:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 8 : -1;
                        break;
                    case -898964491:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 4 : -1;
                        break;
                    case -833135126:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 6 : -1;
                        break;
                    case 3765:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 3 : -1;
                        break;
                    case 70387:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 2 : -1;
                        break;
                    case 77124:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 7 : -1;
                        break;
                    case 63116253:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 1 : -1;
                        break;
                    case 775423028:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 0 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // The three-value indexes here are 1 and 6, not 1 and 5 as in the type and genre
                // pickers. Index 2 gives two values, the remaining positive indexes give one, and
                // 0 or -1 give none.
                switch (index) {
                    case 1:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 2:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 3:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 4:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 5:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 6:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 7:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 8:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    default:
                        break;
                }
                // Setting "" clears the app version, which updateSummary then omits. A non-empty
                // value is added after its label with no trailing space.
                RemoteConfig.getInstance(appContext).setAppVersion(jsonArray.length() > 0 ? jsonArray.toString() : "");
                RemoteConfig.getInstance(appContext).saveConfig(appContext);
                updateSummary(key);
                ToastUtils.showToast(appContext, StringDecryptor.decodeString("", ""), Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        DialogUtils.buildDialog(activity, builder);
    }

    /**
     * Four-label picker that also stores its result as the app version, the same field as
     * showOptionSelectionDialog.
     */
    public void showFormatSelectionDialog(Activity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decodeString("", ""));
        String[] items = {
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", "")
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray jsonArray = new JSONArray();
                String selected = items[which];
                // Resolve the chosen label to its option index
                int index;
                // Only four hash values are handled, matching the four labels. Every other hash
                // goes to -1.
                switch (selected.hashCode()) {
                    case -1911674237:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 3 : -1;
                        break;
                    case 77124:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 2 : -1;
                        break;
                    case 63116253:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 1 : -1;
                        break;
                    case 775423028:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 0 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Index 1 stores three values, and 2 and 3 store one each. Index 0 and -1 leave
                // the array empty, which clears the app version.
                switch (index) {
                    case 1:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 2:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 3:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    default:
                        break;
                }
                // This writes the same setter as the option picker, so the summary shows the most
                // recent pick from either dialog.
                RemoteConfig.getInstance(appContext).setAppVersion(jsonArray.length() > 0 ? jsonArray.toString() : "");
                RemoteConfig.getInstance(appContext).saveConfig(appContext);
                updateSummary(key);
                ToastUtils.showToast(appContext, StringDecryptor.decodeString("", ""), Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        // As in the other pickers, the listener, not the caller, is what saves the config and
        // refreshes the summary.
        DialogUtils.buildDialog(activity, builder);
    }

    /**
     * Eleven-label picker whose result is stored as the host, overwriting any value set by
     * showGenreSelectionDialog.
     */
    public void showExtraSelectionDialog(Activity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decodeString("", ""));
        String[] items = {StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray jsonArray = new JSONArray();
                String selected = items[which];
                // Resolve the chosen label to its option index
                int index;
                // Eleven hash cases map the labels to indexes 0 to 10. A label whose hash matches
                // but whose text differs still becomes -1.
                switch (selected.hashCode()) {
                    case -2100094930:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 7 : -1;
                        break;
                    case -1911674237:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 10 : -1;
                        break;
                    case -1815097323:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 6 : -1;
                        break;
                    case -1721428911:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 5 : -1;
                        break;
                    case -833135126:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 8 : -1;
                        break;
                    case 3765:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 3 : -1;
                        break;
                    case 70387:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 2 : -1;
                        break;
                    case 77124:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 9 : -1;
                        break;
                    case 2573164:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 4 : -1;
                        break;
                    case 63116253:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 1 : -1;
                        break;
                    case 775423028:
                        index = selected.equals(StringDecryptor.decodeString("", "")) ? 0 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Indexes 1 and 8 add three values and index 2 adds two. Indexes 3 to 7, 9 and 10
                // add one each, and 0 or -1 add none, giving an empty host.
                switch (index) {
                    case 1:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 2:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 3:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 4:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 5:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 6:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 7:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 8:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 9:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    case 10:
                        jsonArray.put(StringDecryptor.decodeString("", ""));
                        break;
                    default:
                        break;
                }
                // After this the host reflects only the last pick from this dialog or the genre
                // dialog. Saving, the summary refresh, the toast and the dismissal then follow in
                // the same order as in the other pickers.
                RemoteConfig.getInstance(appContext).setHost(jsonArray.length() > 0 ? jsonArray.toString() : "");
                RemoteConfig.getInstance(appContext).saveConfig(appContext);
                updateSummary(key);
                ToastUtils.showToast(appContext, StringDecryptor.decodeString("", ""), Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        DialogUtils.buildDialog(activity, builder);
    }
}
