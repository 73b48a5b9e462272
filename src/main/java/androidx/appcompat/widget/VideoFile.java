/*
 * A video row packed into a Parcel: the fields are written and read back in one fixed order, and
 * each flag travels as a single byte.
 */
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video found by the quit card's scan, or a date header row (isDate) between them. It travels
 * to the clean screen as a Parcelable list.
 */
public class VideoFile implements Parcelable {
    public long id;
    public String path;
    public String name;
    public long size;
    public long date;
    public boolean isDate;
    public boolean isSelect;

    public VideoFile() {
    }

    /**
     * Reads must match writeToParcel's order exactly (id, path, name, size, date, isDate,
     * isSelect); adding or moving a field means changing both methods.
     */
    protected VideoFile(Parcel in) {
        id = in.readLong();
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        date = in.readLong();
        // Any non-zero byte reads back as true; writeToParcel only writes 0 or 1.
        isDate = in.readByte() != 0;
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(date);
        dest.writeByte((byte) (isDate ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery finds this field by the name CREATOR to rebuild items, for example
     * when a list is unpacked from intent extras.
     */
    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
