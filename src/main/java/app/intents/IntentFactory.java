/*
 * Builds an intent for the system document-tree picker. On Android 8 and later, when a path is
 * given, it suggests the matching folder of primary external storage as the starting point.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

/**
 * The system folder picker, opened at a folder of the primary shared storage.
 */
public class IntentFactory {

    public static Intent createIntent(Context context, String outPath) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && outPath != null) {
            // Drops one leading slash, so "/Download" becomes the document id "primary:Download".
            String relative = outPath.startsWith("/") ? outPath.substring(1) : outPath;
            Uri initial = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                    "primary:" + relative);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }
}
