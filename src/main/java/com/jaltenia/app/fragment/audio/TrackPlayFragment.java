/*
 * Plays tracks through the shared Mp3Player instance and shows the current track's cover, title,
 * play count and progress. The optional "track" argument read in onCreate is played once the views
 * exist. After that, the player drives the screen through the listener callbacks: onTurn swaps the
 * shown track, and onPlay, onProgress and onBufferingUpdate update the controls. The fragment
 * registers as a listener in initViews and unregisters in onDestroyView, and every callback checks
 * isEnable() before touching the binding that onDestroyView sets to null.
 */
package com.jaltenia.app.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import audio.client.core.databinding.FragmentTrackPlayBinding;
import app.ui.info.ImagePreviewDialog;

import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.StringUtils;

public class TrackPlayFragment extends BaseContentFragment implements Mp3Player.OnPlayerListener {
	private Track track;
	private RxApiRequest rxApiRequest;
	private FragmentTrackPlayBinding bingdingView;
	@Override
	public void findViews(View v) {
	}

	/**
	 * Starts playback on the shared player, then shows the track's details right away without
	 * waiting for onTurn.
	 */
	public void play(Track track){
		Mp3Player.getInstance(getContext()).play(track);
		setData(track);
	}

	private void setData(Track track){
		ImageLoader.getInstance().displayImage(track.getCover(), 2131230942, bingdingView.coverImage);
		ImageLoader.getInstance().displayImage(track.getCover(), bingdingView.backgroundImage);
		bingdingView.titleText.setText(track.getTitle());
		// Play counts go through StringUtils.formatZhNum rather than being printed as raw numbers.
		bingdingView.playTimesText.setText(StringUtils.formatZhNum(track.getPlaytimes()));
	}

	@Override
	public void initData(Bundle bundle) {
		rxApiRequest = new RxApiRequest();
		// Without a "track" argument nothing plays, and the views stay empty until the player
		// reports a track in onTurn.
		if(track!=null){
			setData(track);
			play(track);
		}
	}

	@Override
	public void initViews(Bundle bundle) {
		bingdingView.coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a "track" argument there is no cover until a track is turned to.
				if (track == null) {
					return;
				}
				List<String> urls=new ArrayList<>();
				urls.add(track.getCover());
				// The preview gets a one-element list and starts at index 0, the cover itself.
				ImagePreviewDialog.newInstance(urls,0).show(getFragmentManager(),"BigImageFragment");
			}
		});
		bingdingView.prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mp3Player.getInstance(getContext()).prev();
			}
		});
		bingdingView.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mp3Player.getInstance(getContext()).next();
			}
		});
		bingdingView.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A track that is still preparing counts as playing, so a tap pauses it. The icon
				// changes only when start or pause returns true.
				if ((!Mp3Player.getInstance(getContext()).isPlaying()) && !Mp3Player.getInstance(getContext()).isPreparing()) {
					if (Mp3Player.getInstance(getContext()).start())
						bingdingView.playButton.setImageResource(2131230979);
				} else {
					if (Mp3Player.getInstance(getContext()).pause())
						bingdingView.playButton.setImageResource(2131230987);
				}
			}
		});
		bingdingView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the user's drags seek. The setProgress calls in onProgress report fromUser
				// as false, so they do not seek back into the player.
				if (fromUser) {
					Mp3Player.getInstance(getContext()).seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// The listener is registered after the controls are wired, and onDestroyView removes it
		// before the binding is cleared.
		Mp3Player.getInstance(getContext()).registerListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews(getView());
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			track = getArguments().getParcelable("track");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		bingdingView = FragmentTrackPlayBinding.inflate(inflater, container, false);
		return bingdingView.getRoot();
	}

	@Override
	public void onDestroyView() {
		Mp3Player.getInstance(getContext()).unregisterListener(this);
		super.onDestroyView();
		if (rxApiRequest != null)
			rxApiRequest.unAllSubscription();
		rxApiRequest = null;
		bingdingView=null;
	}

	@Override
	public void onPlay(boolean play) {
		if (isEnable()) {
			if (play) {
				bingdingView.playButton.setImageResource(2131230979);
			} else {
				bingdingView.playButton.setImageResource(2131230987);
			}
		}
	}

	@Override
	public void onProgress(int progress, int duration) {
		if (isEnable()){
			// progress and duration are shown as mm:ss, so 125 gives "02:05". Values of 100
			// minutes or more print more than two digits.
			bingdingView.currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
			bingdingView.durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
			// The seek bar's max is the duration, so seekTo receives values in the same units as
			// progress and duration.
			bingdingView.seekBar.setMax(duration);
			bingdingView.seekBar.setProgress(progress);
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
		Log.d(TAG,"onBufferingUpdate "+percent);
		if(isEnable()){
			// The seek bar's max is the duration, so the percent is scaled to it.
			bingdingView.seekBar.setSecondaryProgress(percent * bingdingView.seekBar.getMax() / 100);
		}
	}

	@Override
	public void onTurn(Track track) {
		if (isEnable()) {
			this.track = track;
			setData(track);
		}
	}

	@Override
	public void onTimedText(String text) {
	}
}
