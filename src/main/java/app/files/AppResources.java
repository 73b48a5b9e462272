/*
 * Gathers the resource ids of the downloaded-files screen into four nested holders by kind:
 * layout, view id, drawable and string. The fields are public, static and not final, so code can
 * point one at another resource before the screen reads it.
 */
package app.files;

import free.video.downloader.freevideodownloader.R;

/** Resource ids of the downloaded-files page under the names its code uses. */
public final class AppResources {
    public static final class LayoutResources {
        public static int fileListLayout = R.layout.dl_fragment_file_list;
    }

    public static final class IdResources {
        public static int titleId = R.id.dl_list_title;
        public static int infoLayoutId = R.id.dl_info_layout;
        public static int listId = R.id.dl_list_view;
        public static int imageId = R.id.dl_empty_image;
        public static int emptyId = R.id.dl_empty_view;
        public static int clickId = R.id.dl_help_button;
    }

    public static final class DrawableResources {
        public static int backIcon = R.drawable.dl_ic_close;
        public static int deleteIcon = R.drawable.dl_ic_delete;
        public static int moreIcon = R.drawable.dl_ic_more;
        public static int placeholderIcon = R.drawable.dl_empty_image;
        public static int selectAllIcon = R.drawable.dl_ic_select_all;
        /**
         * Points at the same drawable as selectAllIcon, so both places show one icon.
         */
        public static int selectIcon = R.drawable.dl_ic_select_all;
    }

    public static final class StringResources {
        public static int cancelLabel = R.string.dl_cancel;
        /**
         * The confirmation title is taken from the delete-message string.
         */
        public static int confirmTitle = R.string.dl_delete_message;
        public static int defaultTitle = R.string.dl_third_tab_title;
        public static int deleteLabel = R.string.dl_delete;
        public static int selectAllLabel = R.string.dl_select_all;
        public static int selectedCountFormat = R.string.dl_selected_count;
    }
}
