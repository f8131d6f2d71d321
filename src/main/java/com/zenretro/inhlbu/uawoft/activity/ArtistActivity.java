/*
 * Shows one album's tracks in a vertical list. The album name comes from the launching intent's
 * "album" extra and is used for the toolbar title and passed to AlbumTrackAdapter, which also gets
 * the full track list from TrackRepository. The activity finishes on back, on the up button, and
 * in both onPause and onStop, so it closes as soon as it leaves the foreground.
 */
package com.zenretro.inhlbu.uawoft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretro.inhlbu.uawoft.R;
import com.zenretro.inhlbu.uawoft.adapter.AlbumTrackAdapter;
import com.zenretro.inhlbu.uawoft.data.PreferenceStore;
import com.zenretro.inhlbu.uawoft.data.TrackRepository;

public class ArtistActivity extends AppCompatActivity {
    AlbumTrackAdapter adapter;
    TrackRepository trackRepository;

    private LinearLayoutManager layoutManager;
    private RecyclerView rv;
    private FrameLayout adContainer;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Intent intent = getIntent();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(intent.getStringExtra("album"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        this.trackRepository = new TrackRepository(this);
        new PreferenceStore(this);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.rv = (RecyclerView) findViewById(R.id.recycleview);
        this.rv.setLayoutManager(this.layoutManager);
        this.rv.setVisibility(View.VISIBLE);

        // getTracks is handed over unfiltered, and the album name reaches the adapter separately
        // through setAlbum on the next line.
        this.adapter = new AlbumTrackAdapter(this, this.trackRepository.getTracks());
        this.adapter.setAlbum(intent.getStringExtra("album"));
        this.rv.setAdapter(this.adapter);
        this.adContainer = (FrameLayout)findViewById(R.id.ad_view_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate; any other item falls through to
        // the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here as well as in onStop and on back means a later visit always builds a
        // fresh list from the repository.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
