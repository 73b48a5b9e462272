package app.model.holders;

import app.media2.MediaInfo;

/**
 * Holds one MediaInfo reference; the public field can be reassigned.
 */
public class ConfigHolder {
    public MediaInfo info;

    public ConfigHolder(MediaInfo info) {
        this.info = info;
    }
}
