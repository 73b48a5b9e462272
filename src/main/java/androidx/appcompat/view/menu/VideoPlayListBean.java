package androidx.appcompat.view.menu;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of the player's playlist, handed to the player screen as a Parcelable list. */
public class VideoPlayListBean implements Parcelable {
    public String name;
    public String url;
    public long duration;
    public String fatherUrl;
    public String downloadLinkUrl;
    public long fileSize;
    /** Position already watched, in ms; the player starts there. */
    public long seenTime;
    /** Id of the download record the file belongs to. */
    public long dbId;

    public VideoPlayListBean() {
    }

    protected VideoPlayListBean(Parcel in) {
        name = in.readString();
        url = in.readString();
        duration = in.readLong();
        fatherUrl = in.readString();
        downloadLinkUrl = in.readString();
        fileSize = in.readLong();
        seenTime = in.readLong();
        dbId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeString(fatherUrl);
        dest.writeString(downloadLinkUrl);
        dest.writeLong(fileSize);
        dest.writeLong(seenTime);
        dest.writeLong(dbId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoPlayListBean> CREATOR = new Creator<VideoPlayListBean>() {
        @Override
        public VideoPlayListBean createFromParcel(Parcel in) {
            return new VideoPlayListBean(in);
        }

        @Override
        public VideoPlayListBean[] newArray(int size) {
            return new VideoPlayListBean[size];
        }
    };
}
