/*
 * Full-screen player screen built around the shared Mp3Player singleton. Its buttons and seek bar
 * send commands to the player, and the fragment registers as the player's listener so that
 * progress, play state, buffering and track changes redraw the bound views. onActivityCreated runs
 * findViews, initViews and initData in that order, after onCreateView has inflated the binding.
 * onDestroyView undoes the full-screen chrome, unregisters from the player and clears the binding,
 * and each player callback checks isEnable() before it touches the views.
 */
package com.jaltenia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.ui.binding.PlayerControlBinding;

import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.fragment.audio.TrackSelectFragment;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.uiframe.R;

public class PlayFragment extends BaseContentFragment implements Mp3Player.OnPlayerListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; every view access assumes it is non-null
     * between those two calls.
     */
    public PlayerControlBinding binding;
    /**
     * Not assigned in this class; onDestroyView unsubscribes it only if something else has set it.
     */
    public RxApiRequest apiRequest;

    @Override
    public void findViews(View container) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        applyFullScreenMode(true);
        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mp3Player.getInstance(getContext()).prev();
            }
        });
        binding.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mp3Player.getInstance(getContext()).next();
            }
        });
        binding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preparing player counts as playing, so a tap during loading pauses it; the
                // button image changes only when pause() or start() returns true.
                if (Mp3Player.getInstance(getContext()).isPlaying() || Mp3Player.getInstance(getContext()).isPreparing()) {
                    if (Mp3Player.getInstance(getContext()).pause())
                        binding.favoriteButton.setImageResource(2131230987);
                } else {
                    if (Mp3Player.getInstance(getContext()).start())
                        binding.favoriteButton.setImageResource(2131230979);
                }
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the setProgress calls from onProgress do not feed back
                // into seekTo; the bar's max is the duration, so progress is in the same units.
                if (fromUser) Mp3Player.getInstance(getContext()).seekTo(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackSelectFragment.newInstance(Mp3Player.getInstance(getContext()).getCurSong()).show(getChildFragmentManager(), "SelectTrackFragment");
            }
        });
        binding.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current song's album, passing its id under "albumId"; with no current
                // song the tap does nothing.
                if(Mp3Player.getInstance(getContext()).getCurSong()!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("albumId", Mp3Player.getInstance(getContext()).getCurSong().getAlbumId());
                    setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
                }
            }
        });
        Mp3Player.getInstance(getContext()).registerListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows the player's current song at once instead of waiting for a callback; a null song
        // leaves the views as inflated.
        updateTrackInfo(Mp3Player.getInstance(getContext()).getCurSong());
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PlayerControlBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Restores the normal action bar before teardown, undoing the switch made in initViews.
        applyFullScreenMode(false);
        super.onDestroyView();
        // Unregisters so that the singleton stops calling a fragment whose binding is about to
        // become null.
        if (Mp3Player.getInstance(getContext()) != null)
            Mp3Player.getInstance(getContext()).unregisterListener(this);
        if (apiRequest != null)
            apiRequest.unAllSubscription();
        apiRequest = null;
        binding = null;
    }

    /**
     * true clears the title and lays a transparent action bar and status bar over the content;
     * false turns the overlay off and recolours both bars with the theme's action bar background.
     * The indicator colour is set the same way in both branches.
     */
    public final void applyFullScreenMode(boolean isSystemUiFullScreen) {
        if (isSystemUiFullScreen) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(0);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.actionbar_indicator));
        } else {
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.actionbar_background));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.actionbar_background));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.actionbar_indicator));
        }
    }

    @Override
      public void onProgress(int progress, int duration) {
        if (isEnable()) {
            // Values are shown as minutes:seconds: progress 125 gives "02:05", and minutes are not
            // capped, so 3600 gives "60:00".
            binding.progressText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            binding.timeText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            binding.seekBar.setMax(duration);
            binding.seekBar.setProgress(progress);
        }
    }

    @Override
    public void onPlay(boolean isPlaying) {
        if (isEnable()) {
            if (isPlaying) {
                binding.favoriteButton.setImageResource(2131230979);
            } else {
                binding.favoriteButton.setImageResource(2131230987);
            }
            updateTrackInfo(Mp3Player.getInstance(getContext()).getCurSong());
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.d(TAG, "onBufferingUpdate " + percent);
        if (isEnable()) {
            // The seek bar's max is the duration, so the percent is scaled to it.
            binding.seekBar.setSecondaryProgress(percent * binding.seekBar.getMax() / 100);
        }
    }

    @Override
    public void onTimedText(String text) {
    }

    @Override
    public void onTurn(Track track) {
        if (isEnable()) {
            updateTrackInfo(track);
        }
    }

    /**
     * Loads one cover URL into prevButton, nextButton and playButton with different extra
     * arguments, then sets the title; a null track changes nothing.
     */
    public final void updateTrackInfo(Track track) {
        if (track != null) {
            ImageLoader.getInstance().displayImage(track.getCover(), 2131230942, binding.prevButton, 16);
            ImageLoader.getInstance().displayImage(track.getCover(), binding.nextButton);
            ImageLoader.getInstance().displayImage(track.getCover(), 2131230942, binding.playButton);
            binding.titleText.setText(track.getTitle());
        }
    }
}
