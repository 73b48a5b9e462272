/*
 * Holds drawable ids for the downloaded-files list as static ints from R; the field names keep
 * lowercase resource style.
 */
package resids;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class DrawableIds {
    public static int ad_background = R.drawable.dl_ad_background;
    public static int audio_cover_placeholder = R.drawable.dl_audio_cover_placeholder;
    public static int ic_audio = R.drawable.dl_ic_finished_audio;
    public static int ic_file = R.drawable.dl_ic_finished_file;
    public static int ic_image = R.drawable.dl_ic_finished_image;
    /**
     * Record types 6 and 7 reuse the generic file icon, the same id as ic_file.
     */
    public static int ic_record_type_6 = R.drawable.dl_ic_finished_file;
    public static int ic_record_type_7 = R.drawable.dl_ic_finished_file;
    public static int ic_video = R.drawable.dl_ic_finished_video;
}
