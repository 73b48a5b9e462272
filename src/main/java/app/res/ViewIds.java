package app.res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class ViewIds {
    public static int cancel_button = R.id.dl_cancel_button;
    public static int link_text = R.id.dl_link_text;
    public static int name_edit_text = R.id.dl_name_edit_text;
    public static int name_input_layout = R.id.dl_name_input_layout;
    public static int open_button = R.id.dl_open_button;
}
