/*
 * Holds the title and album of one library track, fixed at construction.
 */
package com.zenretro.inhlbu.uawoft.data;

public class Track {
    public final String title;
    public final String album;

    public Track(String title, String album) {
        this.title = title;
        this.album = album;
    }
}
