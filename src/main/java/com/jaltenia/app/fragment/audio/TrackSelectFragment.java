/*
 * Shows the player's song list in a bottom dialog, marks one track as selected, and lets the user
 * play or remove a song. The selected track comes in through the arguments and is read in
 * onCreate, and its title is shown as a header. onActivityCreated builds the list in initViews and
 * only then loads the songs in initData, because loading writes into the adapter. Playing a row
 * hands the track to the shared Mp3Player and closes the dialog, while removing one updates both
 * the player's list and the adapter.
 */
package com.jaltenia.app.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.RecyclerBinding;

import com.jaltenia.app.fragment.adapter.TrackAdapter;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;

import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.view.R;

public class TrackSelectFragment extends BaseDialogFragment {
    public RecyclerBinding binding;
    public TrackAdapter adapter;
    public Track track;

    /**
     * Use this factory so that onCreate finds the track under the "track" key. initViews reads the
     * track's title, so the track passed here must not be null.
     */
    public static TrackSelectFragment newInstance(Track track) {
        TrackSelectFragment f = new TrackSelectFragment();
        Bundle b = new Bundle();
        b.putParcelable("track", track);
        f.setArguments(b);
        return f;
    }

    /**
     * Replaces the rows with list and then marks track. The adapter must already exist, which
     * initViews ensures.
     */
    public final void setTracks(List<Track> list) {
        adapter.clearAddAll(list);
        adapter.singleSelected(track);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle bundle) {
        setTracks(Mp3Player.getInstance(getContext()).getSongList());
    }

    @Override
    public void initViews(Bundle bundle) {
        // onDestroyView clears adapter, so a rebuilt view gets a new, empty one that initData then
        // fills.
        if (adapter == null) {
            adapter = new TrackAdapter();
        }
        binding.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.listView.setAdapter(adapter);
        binding.listView.setNestedScrollingEnabled(false);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.listView.addItemDecoration(decoration);
        adapter.setMode(2);
        adapter.setListener(new TrackAdapter.TrackActionListener() {
            @Override
            public void onItemRemove(int position) {

            }

            @Override
            public void onRowClick(int position) {

                // Marks the tapped row, starts that track in the shared player, then closes the
                // dialog.
                Track track = adapter.getItem(position);
                adapter.singleSelected(track);
                Mp3Player.getInstance(getContext()).play(track);
                dismiss();
            }

            @Override
            public void onToggleSong(int position) {

            }

            @Override
            public void onItemMore(int position) {
                Track track = adapter.getItem(position);
                // Skip to the next song before removing the one that is playing
                if (track.equals(Mp3Player.getInstance(getContext()).getCurSong())) {
                    Mp3Player.getInstance(getContext()).next();
                }
                Mp3Player.getInstance(getContext()).removeSong(track);
                adapter.remove(track);
                // After removal the mark moves to whatever the player now reports as current. When
                // the removed song was playing, that is the song next() switched to.
                adapter.singleSelected(Mp3Player.getInstance(getContext()).getCurSong());
            }

        });
        binding.iconView.setOnClickListener(v -> dismiss());
        // Taps on the close icon or on the backdrop dismiss the dialog, even though outside-touch
        // cancel is turned off in onActivityCreated.
        binding.rootLayout.setOnClickListener(v -> dismiss());
        binding.emptyText.setText(track.getTitle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // initViews must run before initData, because it creates the adapter that setTracks fills
        // and marks.
        initViews(savedInstanceState);
        initData(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setNavigationBarColor(getResources().getColor(R.color.common_gray_500));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            track = getArguments().getParcelable("track");
        }
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Requested here, before the returned view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = RecyclerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        binding = null;
    }
}
