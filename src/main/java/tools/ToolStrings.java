package tools;

import free.video.downloader.freevideodownloader.R;

/**
 * Titles of the start page's tool shortcuts.
 */
public final class ToolStrings {

    public static int tool_videoPlayer = R.string.browser_tool_video_player;
    public static int tool_record = R.string.browser_tool_record;

    private ToolStrings() {
    }
}
