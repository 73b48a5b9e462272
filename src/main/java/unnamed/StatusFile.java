package unnamed;

import java.io.File;

/** One image or video in the messaging app's status folder, with its selection mark. */
public class StatusFile {
    private final File file;
    private boolean selected;

    public StatusFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    public long getLastModified() {
        return file.lastModified();
    }

    public boolean isVideo() {
        return StatusRepository.isVideo(file.getName());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
