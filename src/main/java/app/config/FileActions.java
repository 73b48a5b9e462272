/*
 * Static helpers for downloaded files and links: they build collision-free cache file names, clean
 * and shorten names, rename records through a dialog, share records, and offer a copied web link
 * in a dialog. Name generation runs in order: generateUniqueFileName picks a base name (timestamp,
 * guessed, prefix or hash), passes it through sanitizeFileName, adds an extension, then counts up
 * until no file, formatted path, active download task or stored record uses the name. The rename
 * dialog hands its input to renameFile, which runs the same sanitizer and collision checks before
 * touching the disk, the RecordStore, the media index and the caller's path map.
 */
package app.config;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.supprot.design.widgit.vo.Record;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Pattern;

import app.clipboard.ClipboardHelper;
import app.clipboard.DownloadCache;
import app.clipboard.FileTypeClassifier;
import app.clipboard.MessageFormatter;
import app.data.RecordStore;
import org.greenrobot.eventbus.EventBus;
import app.extractor.VideoSiteRouter;
import app.files.FileEntry;
import app.listener.FileCopyListener;
import app.res.DrawableIds;
import app.res.ImageLoader;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.scan.ScanEvent;

import static app.resids.StringDecryptor.decodeUrl;

/**
 * Holds only static members and shares one static cache field, so every caller sees the same
 * cached asset value.
 */
public class FileActions {

    /**
     * Filled once by loadAssetValue and then reused by every later call; it is not guarded by a
     * lock.
     */
    private static String cachedSuffix;

    /**
     * Used as the cancel-button handler in showLinkDialog; the view argument only matches the
     * click-listener shape.
     */
    private static void cancelDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Reads a properties asset, looks up one key (empty string if absent) and stores prefix plus
     * that value in cachedSuffix. While the cache is non-empty, later calls return the first
     * result whatever prefix they pass. If both prefix and property are empty, the cache stays
     * empty and the asset is read again next time.
     */
    public static String loadAssetValue(Context context, String prefix) {
        if (TextUtils.isEmpty(cachedSuffix)) {
            try {
                Properties properties = new Properties();
                try {
                    // A failed asset open is only logged; the empty Properties then gives an empty
                    // value, so the result falls back to the prefix alone.
                    properties.load(context.getAssets().open(decodeUrl("","")));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                String value = properties.containsKey(decodeUrl("","")) ? properties.getProperty(decodeUrl("","")) : "";
                cachedSuffix = prefix + value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedSuffix;
    }

    public static String sanitizeFileName(Context context, String name) {
        // Empty input, or input equal to either decoded value, returns a decoded default without
        // scanning characters or truncating.
        if (TextUtils.isEmpty(name) || decodeUrl("","").equals(name) || decodeUrl("","").equals(name)) {
            return decodeUrl("","");
        }
        StringBuilder sb = new StringBuilder(name.length());
        // 遍历每个字符，只保留合法的字符
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // 保留合法字符：非控制字符，不是 / \ : * ? " < > | 等不允许的符号
            if (isValidFileChar(ch)) {
                sb.append(ch);
            } else {
                // 用下划线代替非法字符
                sb.append('_');
            }
        }
        // The byte limit comes from FeatureFlags.getSessionTimeout; truncation runs after
        // replacement, so the underscores count toward the limit.
        truncateNameBytes(sb, FeatureFlags.getSessionTimeout(context));
        return sb.toString();
    }

    /**
     * Returns true only when the rename on disk succeeded, which lets the editor-action handler
     * consume the key only on success. The new name is sanitized again here, so the stored name
     * can differ from what was typed.
     */
    private static boolean renameFile(TextInputLayout editText, EditText nameEditText, Dialog dialog, Record item,
                                      String extension, String summaryInvalidMsg, Context context,
                                      BaseAdapter adapter, HashMap<String, FileEntry> entriesByPath,
                                      FileCopyListener listener) {
        String newNameStr = nameEditText.getText().toString().trim();
        // 清理文件名中的非法字符
        newNameStr = sanitizeFileName(context, newNameStr);
        // 检查文件名是否已经存在
        File newFile = new File(item.getDirectory(), newNameStr + extension);
        // The same three checks as in generateUniqueFileName, so a rename cannot take a name that
        // a running download or another record already owns.
        if (newFile.exists() || DownloadCache.getInstance().isTaskActive(newFile.getName()) || RecordStore.getInstance().exists(context, newFile.getName())) {
            editText.setErrorEnabled(true);
            editText.setError(summaryInvalidMsg);
            return false;
        }

        // 执行重命名操作
        File oldFile = new File(item.getDirectory(), item.getSummary());
        boolean success = oldFile.renameTo(newFile);
        if (success) {
            // 更新列表显示
            dialog.dismiss();
            item.setSummary(newNameStr + extension);
            RecordStore.getInstance().saveRecord(context, item);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 更新Media资源路径
            if (RemoteConfig.getInstance(context).isAutoCheck()) {
                ActivityTransitions.removeFromIndex(context, oldFile.getAbsolutePath());
                ActivityTransitions.addToIndex(context, newFile.getAbsolutePath());
            }
            // Moves the entry to the new path key in place, so later lookups by the new absolute
            // path find the same object.
            FileEntry fileEntry = entriesByPath.get(oldFile.getAbsolutePath());
            if (null != fileEntry) {
                entriesByPath.put(newFile.getAbsolutePath(), fileEntry);
                entriesByPath.remove(oldFile.getAbsolutePath());
            }

            EventReporter.reportSampled(context, decodeUrl("",""), decodeUrl("",""));
            if (listener != null) {
                listener.onFileCopied(oldFile, newFile);
            }
        } else {
            EventReporter.reportSampled(context, decodeUrl("",""), decodeUrl("",""));
        }
        return success;
    }

    /**
     * Synchronized so that two callers in this class cannot test the same candidate name at once
     * and both pick it. Returns only a file name, not a path; the caller joins it with the cache
     * directory.
     */
    synchronized public static String generateUniqueFileName(Context context, String url, String baseUrl, int mediaType, String mimeType, String contentDisposition, String prefix, boolean force) {
        String fileName;
        // Three baseUrl cases (two decoded substrings and a TikTok check) all ignore url and
        // prefix and name the file from a decoded base plus the current time in milliseconds plus
        // a media extension.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains(decodeUrl("","")) ) {
            String baseName = decodeUrl("","") + System.currentTimeMillis();
            String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
            fileName = baseName + extension;
        } else if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains(decodeUrl("",""))) {
            String baseName = decodeUrl("","") + System.currentTimeMillis();
            String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
            fileName = baseName + extension;
        } else if(!TextUtils.isEmpty(baseUrl) && VideoSiteRouter.isTiktokUrl(context, baseUrl)) {
            String baseName = decodeUrl("","") + System.currentTimeMillis();
            String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
            fileName = baseName + extension;
        } else {
            // With force, a non-empty prefix wins outright; without it the guessed name is tried
            // first, then the URL hash.
            if (force) {
                if (TextUtils.isEmpty(prefix)) {
                    String fn = FileActions.guessFileName(url, mimeType, contentDisposition);
                    if (TextUtils.isEmpty(fn)) {
                        // When no name can be guessed, the URL hash gives a stable base, so the
                        // same URL always yields the same name before collision counting.
                        String md = Hashing.hash(url);
                        String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
                        fn = md + extension;
                    }
                    fileName = fn;
                } else {
                    String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
                    fileName = prefix + extension;
                }
                fileName = sanitizeFileName(context, fileName);
            } else {
                String fn = FileActions.guessFileName(url, mimeType, contentDisposition);
                if (TextUtils.isEmpty(fn)) {
                    String name = TextUtils.isEmpty(prefix) ? Hashing.hash(url) : sanitizeFileName(context, prefix);
                    String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
                    fileName = name + extension;
                } else {
                    // Short guessed names (under 10 characters) get the sanitized prefix and a
                    // decoded separator in front; for example, with prefix "Trip" a guessed
                    // "a.mp4" is joined with it, while "holiday_clip.mp4" is kept alone.
                    if (!TextUtils.isEmpty(prefix) && fn.length() < 10) {
                        fileName = sanitizeFileName(context, prefix) + decodeUrl("","") + fn;
                    } else {
                        fileName = sanitizeFileName(context, fn);
                    }
                }
            }
        }
        // Appends the media extension only when the name lacks a decoded marker; names built above
        // may already end in an extension.
        if (!fileName.contains(decodeUrl("",""))) {
            String extension = FileTypeClassifier.getInstance().getMediaExtension(mediaType, mimeType);
            fileName = fileName + extension;
        }

        // 获取应用程序的缓存目录
        File file = new File(FileStorage.getCacheDirectory(context), fileName);

        // A second form of the same path from MessageFormatter.formatPath is also checked for
        // existence, so a name is rejected if either form is taken.
        String uni_prefix = MessageFormatter.formatPath(file.getAbsolutePath());
        File uniqueFile = new File(uni_prefix);
        int count = 1;
        String suffix = file.getName().substring(file.getName().lastIndexOf(decodeUrl("","")));
        String suffix_prefix = file.getName().substring(0, file.getName().lastIndexOf(decodeUrl("","")));
        // The counter starts at 1 and goes between the stem and the suffix. If the base name and
        // candidates 1 and 2 are taken, the loop tests 1, then 2, then 3 and returns candidate 3.
        // If the base name is free, the loop never runs and the name is returned unchanged.
        while (file.exists() || uniqueFile.exists() || DownloadCache.getInstance().isTaskActive(file.getName()) || RecordStore.getInstance().exists(context, file.getName())) {
            file = new File(FileStorage.getCacheDirectory(context), suffix_prefix + decodeUrl("","") + count + suffix);
            uniqueFile = new File(MessageFormatter.formatPath(file.getAbsolutePath()));
            count++;
            if(!file.exists() && !uniqueFile.exists() && !DownloadCache.getInstance().isTaskActive(file.getName()) && !RecordStore.getInstance().exists(context, file.getName())) {
                fileName = file.getName();
                break;
            }
        }
        return fileName;
    }

    /**
     * Starts from URLUtil.guessFileName and rewrites the extension to fit the MIME type. end > 1
     * needs at least two characters before the last dot, so names like "a.bin" or ".mp4" are
     * returned as guessed.
     */
    public static String guessFileName(String url, String mimeType, String contentDisposition) {
        String fn = URLUtil.guessFileName(url, contentDisposition, mimeType);
        int end = fn.lastIndexOf('.');
        if (mimeType != null && !mimeType.isEmpty() && end > 1 && end < fn.length()) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String name = fn.substring(0, end);
            String extension = fn.substring(end + 1);
            // If the current extension already maps to this MIME type, the name is rebuilt with
            // it; otherwise the type's own extension replaces it, when the type has one.
            if (mimeType.equals(mimeTypeMap.getMimeTypeFromExtension(extension))) {
                fn = name + decodeUrl("","") + extension;
            } else {
                String guessExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
                if (guessExtension != null && !guessExtension.equals(extension)) {
                    fn = name + decodeUrl("","") + guessExtension;
                }
            }
        }
        return fn;
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // An empty label or text leaves the clipboard untouched; any exception from the service
        // lookup or the copy is only logged.
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(text)) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(decodeUrl("",""));
            // 创建剪贴板数据
            ClipData clip = ClipData.newPlainText(label, text);
            // 设置剪贴板内容
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects control characters 0–31 and 127, the characters Windows forbids, and also space, &,
     * ', # and $. Every other character is kept, including non-Latin letters: "a b?.mp4" becomes
     * "a_b_.mp4".
     */
    private static boolean isValidFileChar(char ch) {
        // 检查字符是否为有效文件字符
        // 这里排除了 Windows 不允许的字符，保留所有 Unicode 字符（包括中文）
        return !((ch >= 0 && ch <= 31) || ch == '\\' || ch == '/' || ch == ':' || ch == '*' ||
                ch == '?' || ch == '"' || ch == '<' || ch == '>' || ch == '|' || ch == ' ' ||
                ch == 127 || ch == '&' || ch == '\'' || ch == '#' || ch == '$');
    }

    /**
     * Removes characters from the middle until the UTF-8 size is at most maxByteLength - 3, then
     * inserts a decoded string at the new middle, so both ends of the name stay. With limit 10,
     * "abcdefghijkl" (12 bytes) loses g, f, h, e, i to become "abcdjkl" (7 bytes), and the insert
     * goes after "abc". One CJK character removes three bytes at once.
     */
    private static void truncateNameBytes(StringBuilder name, int maxByteLength) {
        byte[] utf8 = name.toString().getBytes(StandardCharsets.UTF_8);
        if (utf8.length > maxByteLength) {
            int keep = maxByteLength - 3;
            while (utf8.length > keep) {
                name.deleteCharAt(name.length() / 2);
                utf8 = name.toString().getBytes(StandardCharsets.UTF_8);
            }
            name.insert(name.length() / 2, decodeUrl("",""));
        }
    }

    /**
     * The new-task flag lets this start from a non-activity context. The file URI is built for the
     * given package, and the MIME type comes from the file path and the record's sort index.
     */
    public static void shareRecord(Context context, Record item, String packageName, String title) {
        try {
            Intent share = new Intent(decodeUrl("",""));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri videoUri;
            File file = item.resolveFile(context);
            videoUri = ActivityTransitions.getFileUri(context, file, packageName);
            share.putExtra(decodeUrl("",""), videoUri);
            String mime = MimeResolver.getInstance().resolveMimeType(context, file.getPath(), item.getSortIndex());
            share.setType(mime);
            // Records with a label prefix share only the summary; others add a blank line and the
            // label.
            if (item.hasLabelPrefix()) {
                share.putExtra(decodeUrl("",""), item.getSummary());
            } else {
                share.putExtra(decodeUrl("",""), item.getSummary() + "\n\n" + item.getLabel());
            }
            Intent chooser = Intent.createChooser(share, title);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when the clipboard text is a web URL; any other text, or an empty
     * clipboard, does nothing.
     */
    public static void showLinkDialog(Context context) {
        try {
            String url = AppUtils.getClipboardText(context);
            if (!TextUtils.isEmpty(url)) {
                String validUrl = "";
                if(AppUtils.isWebUrl(url)) {
                    validUrl = url;
                }
                if(!TextUtils.isEmpty(validUrl)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View dialogView;
                    // The layout depends on ActivityTransitions.isActiveState; both layouts must
                    // provide link_text, open_button and cancel_button, or the lookups below fail.
                    if (ActivityTransitions.isActiveState(context)) {
                        dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_link_active, null);
                    } else {
                        dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_link, null);
                    }

                    TextView textView = dialogView.findViewById(ViewIds.link_text);
                    String finalValidUrl = validUrl;
                    textView.setText(finalValidUrl);
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    View buttonTake = dialogView.findViewById(ViewIds.open_button);
                    buttonTake.setOnClickListener(v -> openLinkAndDismiss(finalValidUrl, alertDialog, context, v));

                    View buttonCancel = dialogView.findViewById(ViewIds.cancel_button);
                    buttonCancel.setOnClickListener(v -> cancelDialog(alertDialog, v));

                    // The window is changed after show(), when it exists. Its width is 86% of the
                    // shorter screen side: on 1080×2340 that is (int)(1080 × 0.86) = 928 pixels.
                    Window window = alertDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    int screenWidth = ActivityTransitions.getScreenWidth(context);
                    int screenHeight = ActivityTransitions.getScreenHeight(context);
                    int minimumScreenSize = Math.min(screenWidth, screenHeight);
                    params.width = (int) (minimumScreenSize * 0.86);
                    window.setBackgroundDrawableResource(DrawableIds.dialog_background);
                    window.setAttributes(params);
                    // The clipboard is cleared only after the dialog is set up, so a failure above
                    // leaves the copied link in place.
                    ClipboardHelper.clearClipboard(context, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the summary at its last dot only when the dot is neither first nor last: "clip.mp4"
     * gives "clip" and ".mp4", while ".hidden" or "clip." give an empty name and no extension. The
     * extension is kept apart and added back on rename.
     */
    public static void showRenameDialog(Context context, Record item, String title, String summaryInvalidMsg, BaseAdapter adapter,
                                        HashMap<String, FileEntry> entriesByPath, FileCopyListener listener) {
        String extension = "";
        String rawName = "";
        int lastDotIndex = item.getSummary().lastIndexOf('.');
        if(lastDotIndex > 0 && lastDotIndex + 1 < item.getSummary().length()) {
            extension = item.getSummary().substring(lastDotIndex);
            rawName = item.getSummary().substring(0, lastDotIndex);
        }
        // The positive button gets a null listener here and its click handler is set on the button
        // itself below, so a click no longer closes the dialog by default; only renameFile's
        // dismiss on success does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(LayoutIds.dialog_rename)
                .setPositiveButton(title, null)
                .setNegativeButton(context.getString(ImageLoader.cancel), null);
        final AlertDialog dialog = DialogUtils.buildDialog(context, builder);

         // 获取布局中的控件
        TextInputLayout inputLayout = dialog.findViewById(ViewIds.name_input_layout);
        final TextInputLayout editText = inputLayout;
        EditText nameEditText = (EditText) inputLayout.findViewById(ViewIds.name_edit_text);
        nameEditText.setText(rawName);
        ActivityTransitions.showKeyboard(context, nameEditText);
        final String fileExtension = extension;
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Disabled until the text watcher sees a trimmed name that is non-empty and differs from
        // the original.
        positiveButton.setEnabled(false);
        final String originalName = rawName;
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears an earlier "name exists" error shown by renameFile.
                editText.setError(null);
                editText.setErrorEnabled(false);
                String newNameStr = s.toString().trim();
                // Compares the trimmed text against the unsanitized original, so entering the same
                // name with extra spaces still keeps the button disabled.
                boolean enabled = !TextUtils.isEmpty(newNameStr) && !TextUtils.equals(newNameStr, originalName);
                positiveButton.setEnabled(enabled);
            }
        });

        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (dialog.getWindow() != null) {
                        // 获得焦点时始终显示软键盘
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested once the dialog is shown, which fires the focus listener
                // above and keeps the soft keyboard visible.
                nameEditText.requestFocus();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the keyboard on every dismissal, whether by cancel or by a successful
                // rename.
                InputMethodManager imm = (InputMethodManager) nameEditText.getContext()
                        .getSystemService(decodeUrl("",""));
                imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            }
        });
        // 监听确定按钮的点击事件
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameFile(editText, nameEditText, dialog, item, fileExtension, summaryInvalidMsg, context, adapter, entriesByPath, null);
            }
        });
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action triggers a rename; other IME actions return false and fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    return renameFile(editText, nameEditText, dialog, item, fileExtension, summaryInvalidMsg, context, adapter, entriesByPath, null);
                }
                return false;
            }
        });

    }

    /**
     * Strips the fragment after the last '#', then the query after the last '?', then everything
     * up to the last '/'. The fragment goes first because it follows the query in a URL. A '#' or
     * '?' at index 0 is left in place.
     */
    public static String extractExtension(String url) {
        String extension = "";
        if(!TextUtils.isEmpty(url)) {
            int fragmentIndex = url.lastIndexOf('#');
            if (fragmentIndex > 0) {
                url = url.substring(0, fragmentIndex);
            }
            int queryIndex = url.lastIndexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }
            int lastSlashIndex = url.lastIndexOf('/');
            if(lastSlashIndex >= 0) {
                url = url.substring(lastSlashIndex + 1);
            }
            if (!url.isEmpty()
                    && (Pattern.matches(decodeUrl("",""), url)
                    || url.contains(decodeUrl("","")))) {
                int dotIndex = url.lastIndexOf('.');
                if (dotIndex >= 0) {
                    extension = url.substring(dotIndex + 1);
                }
            }
        }
        return extension;
    }

    /**
     * Same dialog with no copy listener.
     */
    public static void openRenameDialog(Context context, Record item, String title, String summaryInvalidMsg, BaseAdapter adapter,
                                        HashMap<String, FileEntry> entriesByPath) {
        showRenameDialog(context, item, title, summaryInvalidMsg, adapter, entriesByPath, null);
    }

    /**
     * Non-forced form: a guessed name is preferred over the prefix.
     */
    synchronized public static String generateFileName(Context context, String url, String baseUrl, int mediaType, String mimeType, String contentDisposition, String prefix) {
        return generateUniqueFileName(context, url, baseUrl, mediaType, mimeType, contentDisposition, prefix, false);
    }

    /**
     * Posts a ScanEvent with the link on the default EventBus before cancelling the dialog. One
     * event is always reported; a second one is reported first when FirstProcess.isFirst is set.
     */
    private static void openLinkAndDismiss(String url, Dialog alertDialog, Context context, View v) {
        EventBus.getDefault().post(new ScanEvent(url, false, true));
        alertDialog.cancel();
        boolean showInterstitial = androidx.core.app.FirstProcess.isFirst;
        if(showInterstitial) {
            EventReporter.reportEvent(context, decodeUrl("","")
                    , decodeUrl("",""));
        }
        EventReporter.reportEvent(context, decodeUrl("","")
                , decodeUrl("",""));
    }
}
