package app.gallery;

import java.io.File;

/**
 * One row of the music list: a device track (link is its file path) or an online track (link is
 * its file name under the server's data_music_online folder).
 */
public final class MusicTrack {
    public String name;
    public String link;
    public String artist;
    /** Second text line of the row: duration and size. */
    public String info;
    /** File name of the local copy, taken from the link. */
    public String fileName;

    public MusicTrack(String name, String link, String duration, String author, String size) {
        this.name = name;
        this.link = link;
        this.artist = author;
        this.info = (duration == null ? "" : duration) + (size == null || size.equals("") ? "" : "  " + size);
        this.fileName = link == null ? null : new File(link).getName();
    }
}
