/*
 * Adds a mutable position index to a MediaItem, created by the constructor or the create factory.
 */
package model;

import media.MediaItem;

public final class MediaTrack extends MediaItem {

    public int index;

    public MediaTrack(String url) {
        super(url);
    }

    public static MediaTrack create(String url) {
        return new MediaTrack(url);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
