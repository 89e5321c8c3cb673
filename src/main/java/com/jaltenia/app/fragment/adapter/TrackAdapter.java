/*
 * A recycler adapter for Track rows showing the title, with a selected state, and a round logo.
 * The mode field decides which of three action buttons is visible. The favourite icon reflects
 * whether the shared Mp3Player song list contains the track. Row and button taps report the
 * position to the optional TrackActionListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class TrackAdapter extends BaseRecyclerAdapter<Track> {

    /**
     * Read on each bind: 2 shows only item_play, 1 shows only btn_fav, and any other value,
     * including the default 0, shows only btn_remove.
     */
    public int mode;
    public TrackActionListener listener;

    public void setListener(TrackActionListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode=mode;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent, R.layout.fragment_queue_item);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {

        final Track track = getItem(position);
        holder.setText(R.id.tv_title, track.getTitle());
        holder.setTextSelected(R.id.tv_title, getItemSelected(position));
        ImageLoader.getInstance().displayImageCircle(track.getSmallLogo(), R.drawable.player_default, (ImageView) holder.getView(R.id.iv_logo));

        if (mode == 2) {
            holder.setVisible(R.id.btn_fav, false);
            holder.setVisible(R.id.item_play,true);
            holder.setVisible(R.id.btn_remove, false);
        } else if (mode == 1) {
            holder.setVisible(R.id.btn_fav, true);
            holder.setVisible(R.id.item_play,false);
            holder.setVisible(R.id.btn_remove, false);
        } else {
            holder.setVisible(R.id.btn_fav, false);
            holder.setVisible(R.id.item_play,false);
            holder.setVisible(R.id.btn_remove, true);
        }

        int id = R.drawable.selector_btn_fav;
        // The icon is chosen by whether the player's song list contains this track, which depends
        // on Track's equals. It is set even when btn_fav is hidden.
        if (Mp3Player.getInstance(holder.getContext()).getSongList().contains(track)) {
            id = R.drawable.selector_btn_faved;
        }
        holder.setImageResource(R.id.btn_fav, id);
        holder.setOnClickListener(R.id.btn_fav, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleSong(position);
                    // In mode 1 the icon switches to the faved drawable straight after the
                    // callback, without asking the player again. In other modes the button is
                    // hidden.
                    if (mode == 1) {
                        holder.setImageResource(R.id.btn_fav, R.drawable.selector_btn_faved);
                    }
                }
            }
        });
        holder.setOnClickListener(R.id.btn_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemove(position);
                }
            }
        });

        // The item_play button reports onItemMore, not a play action.
        holder.setOnClickListener(R.id.item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemMore(position);
                }
            }
        });

        // A tap on the whole row reports onRowClick with the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRowClick(position);
            }
        });
    }

    public static interface TrackActionListener {

        void onRowClick(int position);

        void onToggleSong(int position);

        void onItemMore(int position);

        void onItemRemove(int position);
    }

}
