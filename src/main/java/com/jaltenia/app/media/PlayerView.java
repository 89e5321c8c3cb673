/*
 * Keeps a small view in step with the shared Mp3Player. Play state switches an equalizer GIF on or
 * off, and each callback that names a track redraws the circular cover only when its URL changed.
 * All view work is posted to the UI thread.
 */
package com.jaltenia.app.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Track;

import mobi.brisatia.mobile.sdk.image.ImageLoader;

/**
 * Compact player button that shows the current cover and an equalizer animation while playing. It
 * registers with the player singleton when built and on attach, and unregisters on detach.
 */
public class PlayerView extends FrameLayout implements Mp3Player.OnPlayerListener{

    public ImageView animView;
    public ImageView coverView;
    public final static String TAG="PlayerView";
    public PlayerView(Context context) {
        super(context);
        init(context);
    }
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Registering here and again on attach leaves one entry, because registerListener skips a
     * listener already in the list.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_btn_player, this);
        initViews();
        Mp3Player.getInstance(getContext()).registerListener(this);
    }

    private void initViews(){
        animView = (ImageView) findViewById(R.id.icon);
        coverView = (ImageView) findViewById(R.id.cover);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPlay(final boolean isPlaying) {
        // post runs the update on the UI thread, and the current song is read when the runnable
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                if(isPlaying){
                    ImageLoader.getInstance().displayGif(R.raw.equalizer_bar, animView);
                }else{
                    animView.setImageDrawable(null);
                }
                updateView(Mp3Player.getInstance(getContext()).getCurSong());
            }
        });
    }

    /**
     * The last loaded URL is kept as a tag under the R.id.icon key, so a second callback with the
     * same cover URL loads nothing. A null track leaves the view unchanged.
     */
    private void updateView(Track track){
        if(track!=null) {
            String url = track.getCover();
            if(coverView.getTag(R.id.icon)==null||!TextUtils.equals(url,(String) coverView.getTag(R.id.icon))) {
                coverView.setTag(R.id.icon,url);
                Log.d(TAG,"updateCover "+track.getCover());
                ImageLoader.getInstance().displayImageCircle(url, R.drawable.ic_default_avatar_big, coverView);
            }
        }
    }

    @Override
    public void onProgress(int current, int duration) {

    }

    @Override
    public void onTurn(final Track song) {
        post(new Runnable() {
            @Override
            public void run() {
                updateView(song);
            }
        });
    }

    @Override
    public void onTimedText(String text) {

    }
    /**
     * Redraws the cover from the current song once visible; the animation stays as it is until the
     * next onPlay.
     */
    public void show(){
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                updateView(Mp3Player.getInstance(getContext()).getCurSong());
            }
        });
    }
    public void hide(){
        setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again gets back what onDetachedFromWindow dropped.
        initViews();
        Mp3Player.getInstance(getContext()).registerListener(this);
        // Picks up a track change that happened while the view was detached and unregistered.
        post(new Runnable() {
            @Override
            public void run() {
                updateView(Mp3Player.getInstance(getContext()).getCurSong());
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered first, so no later callback reaches the views nulled below;
        // onAttachedToWindow finds them again.
        Mp3Player.getInstance(getContext()).unregisterListener(this);
        animView.setImageDrawable(null);
        animView=null;
        coverView=null;
    }
}
