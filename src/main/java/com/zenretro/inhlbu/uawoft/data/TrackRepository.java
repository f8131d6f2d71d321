/*
 * Queries the MediaStore audio table for the title and album of every entry whose IS_MUSIC flag is
 * not 0, turning each row into a Track in cursor order.
 */
package com.zenretro.inhlbu.uawoft.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the music tracks of the device's library.
 */
public class TrackRepository {
    private final Context context;

    public TrackRepository(Context context) {
        this.context = context;
    }

    public List<Track> getTracks() {
        List<Track> tracks = new ArrayList<>();
        Cursor cursor = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        // A null cursor, such as when no provider answers, yields an empty list.
        if (cursor == null) {
            return tracks;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: title, then album.
                tracks.add(new Track(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return tracks;
    }
}
