/*
 * Maps a file name or path to a type by its lowercased extension, looked up in fixed sets, and
 * back from a type code and MIME type to an extension. extensionOf cuts the query and takes the
 * text after the last dot, norm lowercases it, and the is* checks and getFileNameTypeCode test
 * that against the sets. The one shared instance holds no changing state.
 */
package app.clipboard;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts files by their extension. Type codes, as the media entries and records use them:
 * 2 image, 3 audio, 4 video, 5 web page, 6 document, 7 app package, 100 unknown.
 */
public class FileTypeClassifier {
    private static final FileTypeClassifier INSTANCE = new FileTypeClassifier();

    /**
     * Entries are lowercase and no extension appears in two sets, so the order of the checks in
     * getFileNameTypeCode never changes a result.
     */
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "opus", "amr"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "m4v", "webm", "mkv", "3gp", "mov", "avi", "flv", "ts", "m3u8"));
    private static final Set<String> DOCUMENT = new HashSet<>(Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar", "7z"));
    private static final Set<String> EXECUTABLE = new HashSet<>(Arrays.asList("apk", "xapk", "exe"));
    private static final Set<String> PAGE = new HashSet<>(Arrays.asList("htm", "html", "php", "asp", "aspx", "jsp"));

    public static FileTypeClassifier getInstance() {
        return INSTANCE;
    }

    private static String norm(String extension) {
        // Null becomes "", which no set holds, so a null extension is never any type.
        return extension == null ? "" : extension.toLowerCase(Locale.ROOT);
    }

    private static String extensionOf(String name) {
        if (TextUtils.isEmpty(name)) return "";
        // The query is cut first, so "clip.MP4?x=1" gives "mp4"; a '#' fragment is not cut, so
        // "clip.mp4#t" gives "mp4#t", which no set holds.
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "v1.2/file" has no extension; a
        // trailing dot gives "".
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : norm(name.substring(dot + 1));
    }

    public boolean isImageExtension(String extension) {
        return IMAGE.contains(norm(extension));
    }

    public boolean isAudioExtension(String extension) {
        return AUDIO.contains(norm(extension));
    }

    public boolean isVideoExtension(String extension) {
        return VIDEO.contains(norm(extension));
    }

    public boolean isDocumentExtension(String extension) {
        return DOCUMENT.contains(norm(extension));
    }

    public boolean isExecutableExtension(String extension) {
        return EXECUTABLE.contains(norm(extension));
    }

    public boolean isImageFile(String path) {
        return isImageExtension(extensionOf(path));
    }

    public boolean isAudioFile(String path) {
        return isAudioExtension(extensionOf(path));
    }

    public boolean isVideoFile(String path) {
        return isVideoExtension(extensionOf(path));
    }

    /** The type code of a file name, from its extension. */
    public int getFileNameTypeCode(String fileName) {
        String ext = extensionOf(fileName);
        if (isImageExtension(ext)) return 2;
        if (isAudioExtension(ext)) return 3;
        if (isVideoExtension(ext)) return 4;
        // Code 5 has no public is* check; web pages are only told apart here.
        if (PAGE.contains(ext)) return 5;
        if (isDocumentExtension(ext)) return 6;
        if (isExecutableExtension(ext)) return 7;
        return 100;
    }

    /** The extension (with its dot) for a file of the type code and MIME type. */
    public String getMediaExtension(int mediaType, String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            // A MIME type the system map knows wins over the type code; an unknown or empty one
            // falls through to the defaults below.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(ext)) return "." + ext;
        }
        switch (mediaType) {
            case 2: return ".jpg";
            case 3: return ".mp3";
            case 4: return ".mp4";
            case 6: return ".pdf";
            case 7: return ".apk";
            // Codes 5 and 100, and any other, have no default extension and give "".
            default: return "";
        }
    }
}
