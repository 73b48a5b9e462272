package app.media2;

import android.text.TextUtils;

/**
 * Setters store values unchecked. The string fields given an initial "" start non-null; title,
 * url, baseName, payload and mediaType start null.
 */
public class MediaInfo {
    private int width;

    private boolean downloadable;
    private String mediaType;
    private String baseName;
    private String payload;
    private String title;// 名称
    private long size;
    private String url;// 资源地址
    private String tag = "";
    private int priority;// 优先级
    private int rank;
    private boolean streaming;
    private boolean playable;

    private String displayName = "";// 资源名称
    private String description = "";// 详细描述
    private String thumbnailUrl = "";//缩略图
    private String overrideName = "";
    private String extra="";
    private String resolutionText = "";
    private String subtitle = "";

    // 将传入的分辨率字符串解析为整数（像素高度）
    // 例如 "720p" -> 720，"4k" -> 2160
    public static int parseResolution(String text) {
        // Null or empty text falls back to 240.
        if (TextUtils.isEmpty(text)) {
            return 240;
        }
        // Case-sensitive and matched anywhere: "4K" misses here, fails to parse and gives 240.
        if (text.contains("4k")) {
            return 2160;
        }
        // The lowercase copy only tests the suffix, so "1080P" loses its "P" and gives 1080.
        String trimmed = text.toLowerCase().endsWith("p") ?
                text.substring(0, text.length() - 1) : text;
        try {
            // Anything left that is not a plain integer, such as " 720p" or "720p60", gives 240;
            // "-5" passes through as -5.
            return Integer.parseInt(trimmed);
        } catch (Exception e) {
            e.printStackTrace();
            return 240;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getRank() {
        return rank;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getResolutionText() {
        return resolutionText;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public int getPriority() {
        return priority;
    }

    public void setResolutionText(String resolutionText) {
        this.resolutionText = resolutionText;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOverrideName(String overrideName) {
        this.overrideName = overrideName;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public int getWidth() {
        return width;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean hasJsonPayload() {
        // Checks only the first character, so leading whitespace fails and the rest is never
        // parsed.
        return !TextUtils.isEmpty(payload) && payload.startsWith("{");
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getDescription() {
        return description;
    }

    public String getEffectiveName() {
        // Null or empty overrideName falls back to baseName, which may itself be null.
        if(TextUtils.isEmpty(overrideName)) {
            return baseName;
        }else{
            return overrideName;
        }
    }

    public long getSize() {
        return size;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
