/*
 * RecyclerView adapter for song rows that keeps two lists: songs, the full set, and filteredSongs,
 * the rows shown. filter rebuilds the visible list from the full one, and removeAt drops a song
 * from both. Row clicks and popup menu choices go to the SongClickListener along with the row's
 * current position. The constructor registers the adapter on MainThreadBus so playback messages
 * can move the playing highlight.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mzk.lyrc.R;

import robust.dev.adapter.SongViewHolder;
import robust.shared.SongModel;

public class SongListAdapter extends RecyclerView.Adapter {

    /**
     * filteredSongs is the caller's own list and is changed in place by filter and removeAt, while
     * songs is a separate copy. Use create rather than the bare constructor, which leaves both
     * lists null.
     */
    public static SongListAdapter create(List<SongModel> songs, SongClickListener<SongModel> listener, SongListType mode) {
        SongListAdapter adapter = new SongListAdapter();
        adapter.filteredSongs = songs;
        adapter.songs = new ArrayList<>(songs);
        adapter.listener = listener;
        adapter.mode = mode;
        return adapter;
    }

    public List<SongModel> filteredSongs;
    public SongClickListener<SongModel> listener;
    public List<SongModel> songs;
    /**
     * Only the most recently opened popup is kept, so dismissPopup can close it.
     */
    private PopupMenu popupMenu;
    public SongListType mode;

    public SongListAdapter() {
        MainThreadBus.register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_song, parent, false);
        return new SongViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder holder = (SongViewHolder) viewHolder;
        bindSong(holder, position);
    }

    public void bindSong(final SongViewHolder holder, int position) {
        // The song is looked up by the holder's current adapter position, while the displayed
        // number uses the bound position plus one: position 0 shows "1. title".
        final SongModel song = filteredSongs.get(holder.getAdapterPosition());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects any removals since the row
                // was bound.
                listener.onItemAction(song, holder.getAdapterPosition(), v.getId());
            }
        });

        holder.title.setText(((position + 1) + ". " + song.title));
        // The duration text is hidden for songs without a positive duration.
        if (song.duration > 0) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(song.getFormattedDuration());
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        // isPlaying, which onPlayerEvent sets, picks the highlight color.
        int color = (song.isPlaying ? R.color.colorPrimaryDark : R.color.black);
        holder.title.setTextColor(ContextCompat.getColor(holder.rootView.getContext(), color));

        // POPULAR lists have no overflow menu, so no menu listener is attached.
        if (mode == SongListType.POPULAR) {
            holder.menu.setVisibility(View.GONE);
            return;
        }

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips opening a popup when the view has no context or its activity is finishing.
                if (v == null || v.getContext() == null)
                    return;

                if (v.getContext() instanceof Activity && ((Activity) v.getContext()).isFinishing()) {
                    return;
                }

                popupMenu = new PopupMenu(v.getContext(), v);
                // SEARCH lists use the search menu; any other mode that reaches this point uses
                // the library menu.
                popupMenu.inflate(mode == SongListType.SEARCH ? R.menu.popup_search : R.menu.popup_library);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AnalyticsDispatcher.track("popupMenu", item.getTitle().toString());
                        listener.onItemAction(song, holder.getAdapterPosition(), item.getItemId());
                        // Returning false leaves the menu event unconsumed after the listener has
                        // run.
                        return false;
                    }
                });

                popupMenu.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredSongs.size();
    }

    @Subscribe
    public void onPlayerEvent(PlaybackMessage message) {
        // Moves the highlight from the previous song to the prepared one. Songs not in the
        // filtered list are ignored.
        if (message.event == PlaybackEvent.PREPARED) {
            SongModel itemSong = message.song;
            // indexOf compares with SongModel.equals, so the message's song need not be the same
            // object as the list entry.
            int newIndex = this.filteredSongs.indexOf(itemSong);
            if (newIndex == -1)
                return;
            clearPlaying();
            this.filteredSongs.get(newIndex).isPlaying = true;
            notifyItemChanged(newIndex);
        } else if (message.event == PlaybackEvent.STOP) {
            clearPlaying();
        }
    }

    /**
     * Filtering and removal move rows, so the playing song is found by its flag among all songs,
     * hidden ones included, rather than by a stored row.
     */
    private void clearPlaying() {
        for (SongModel song : songs) {
            if (!song.isPlaying) continue;
            song.isPlaying = false;
            int row = filteredSongs.indexOf(song);
            if (row != -1) notifyItemChanged(row);
        }
    }

    public void removeAt(int position) {
        // -1 is what getAdapterPosition returns for a row with no position, so it is ignored.
        if (position == -1)
            return;

        /**
         * remove from songs list
         */
        songs.remove(filteredSongs.get(position));

        /**
         * remove from filtered songs list
         */
        filteredSongs.remove(position);

        /**
         * notify others
         */
        notifyItemRemoved(position);
        // Rows from the removed position onward are rebound so their numbers shift down: after
        // removing index 2, the row that read "4. x" reads "3. x".
        notifyItemRangeChanged(position, this.filteredSongs.size());
    }

    /**
     * Case-insensitive substring match in the default locale, keeping the order of songs. An empty
     * text matches every song and restores the full list.
     */
    public void filter(String text) {
        filteredSongs.clear();

        for (SongModel f : songs) {
            if (f.title.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())))
                filteredSongs.add(f);
        }
        notifyDataSetChanged();
        Logger.info("q:" + text + " size:" + getItemCount());
    }

    /**
     * A second call does nothing, because the reference is cleared after dismissing.
     */
    public void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }
}
