/*
 * Receives its songs through fragment arguments and shows them in a vertical RecyclerView. Any
 * item action posts the song title as a new query on the main-thread bus.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.SongModel;

/**
 * One tab of songs; tapping a song searches its title.
 */
public class SearchResultsFragment extends LoggingFragment implements SongClickListener<SongModel> {

    public static Fragment newInstance(ArrayList<SongModel> songs) {
        Fragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        // The framework keeps arguments across recreation; ArrayList is taken because
        // putSerializable needs a Serializable list.
        args.putSerializable("EXTRA_SONGS", songs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_results;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unchecked cast; getArguments is non-null only when the fragment was made through
        // newInstance.
        List<SongModel> songs = (List<SongModel>) getArguments().getSerializable("EXTRA_SONGS");
        // Runs in onActivityCreated, after the view exists, so getView is non-null.
        RecyclerView recycler = getView().findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(SongListAdapter.create(songs, this, SongListType.POPULAR));
    }

    @Override
    public void onItemAction(SongModel song, int position, int actionId) {
        // actionId is ignored, so every action on a row searches for its title.
        MainThreadBus.post(new QueryHolder(song.title));
    }
}
