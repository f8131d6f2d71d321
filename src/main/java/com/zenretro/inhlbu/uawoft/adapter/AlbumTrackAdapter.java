/*
 * Feeds a RecyclerView one row per track, each showing the track's title in the title view of
 * item_track. The list given at construction is kept whole in allTracks. setAlbum always filters
 * that full list, never the last result, into a fresh list that becomes the shown one, so calling
 * it again with another album starts over from every track.
 */
package com.zenretro.inhlbu.uawoft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretro.inhlbu.uawoft.R;
import com.zenretro.inhlbu.uawoft.data.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the titles of the given tracks; setAlbum narrows them to one album's, in their order.
 */
public class AlbumTrackAdapter extends RecyclerView.Adapter<AlbumTrackAdapter.ViewHolder> {
    private final Context context;
    private final List<Track> allTracks;
    /**
     * Starts as the very same list object as allTracks; only setAlbum replaces it.
     */
    private List<Track> tracks;

    public AlbumTrackAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.allTracks = tracks;
        this.tracks = tracks;
    }

    public void setAlbum(String album) {
        List<Track> albumTracks = new ArrayList<>();
        for (Track track : this.allTracks) {
            // Objects.equals lets a null album match tracks whose album is null, instead of
            // throwing.
            if (Objects.equals(album, track.album)) {
                albumTracks.add(track);
            }
        }
        this.tracks = albumTracks;
        // Without this the RecyclerView would keep showing rows of the previous list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(this.tracks.get(position).title);
    }

    @Override
    public int getItemCount() {
        return this.tracks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
        }
    }
}
