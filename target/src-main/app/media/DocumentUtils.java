package app.media;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

class DocumentUtils {

    static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    /**
     * Throws IllegalArgumentException for a uri that is not a document uri.
     */
    static String getDocumentId(Uri documentUri) {
        return DocumentsContract.getDocumentId(documentUri);
    }
}
