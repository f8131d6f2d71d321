/*
 * Robolectric tests of the album screen, run against a fixed-content provider registered under the
 * MediaStore authority before each test. Each test opens ArtistActivity with an album name in the
 * "album" extra, then checks the action bar title, the titles laid out in its RecyclerView, or
 * that the home item finishes the screen.
 */
package com.zenretro.inhlbu.uawoft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretro.inhlbu.uawoft.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtistActivityTest {

    /** A music library of three tracks on two albums. */
    public static class MusicLibrary extends ContentProvider {
        /**
         * Returning true marks the provider as successfully loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and sort order are ignored; the columns come back in the order
            // TrackRepository reads them, title at index 0 and album at index 1, and the rows
            // always arrive as X, Y, X.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM});
            cursor.addRow(new Object[]{"One", "X"});
            cursor.addRow(new Object[]{"Two", "Y"});
            cursor.addRow(new Object[]{"Three", "X"});
            return cursor;
        }

        /**
         * The remaining methods are abstract in ContentProvider and must exist; they answer with
         * null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore audio queries to
        // MusicLibrary in every test.
        Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY);
    }

    private ArtistActivity open(String album) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class).putExtra("album", album);
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // RecyclerView is laid out and has children to read.
        return Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
    }

    private static List<String> shownTitles(ArtistActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        List<String> titles = new ArrayList<>();
        // Reads the attached child views in layout order; the cast requires each row's root view
        // to be a TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsTheAlbumsTracksAlone() {
        ArtistActivity activity = open("X");
        assertEquals("X", activity.getSupportActionBar().getTitle());
        // Of the rows One/X, Two/Y and Three/X, only One and Three match "X", and they keep their
        // library order.
        assertEquals(Arrays.asList("One", "Three"), shownTitles(activity));
    }

    @Test
    public void albumWithoutTracksShowsEmptyList() {
        // No track is on album "Z", so the filter leaves an empty list and no row is laid out.
        assertEquals(new ArrayList<String>(), shownTitles(open("Z")));
    }

    @Test
    public void homeFinishes() {
        ArtistActivity activity = open("X");
        // android.R.id.home is the id of the action bar's up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
