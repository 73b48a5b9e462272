package app.video;

import android.os.ParcelFileDescriptor;

/** A video file opened for reading, as the video thumbnail decoder takes it. */
public class VideoFileHolder {
    private final ParcelFileDescriptor descriptor;

    public VideoFileHolder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ParcelFileDescriptor getDescriptor() {
        return descriptor;
    }
}
