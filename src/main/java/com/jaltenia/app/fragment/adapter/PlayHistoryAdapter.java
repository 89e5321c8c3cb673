/*
 * A list adapter for PlayHistory rows showing the show name, episode name, timestamp and cover
 * image. Each row is wrapped in a SwipeLayout; dragging from its left edge reveals play and delete
 * buttons. Taps report the row position to the optional PlayHistoryActionListener and are ignored
 * when no listener is set.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.jaltenia.app.R;
import com.jaltenia.app.model.PlayHistory;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

public class PlayHistoryAdapter extends BaseAdapter<PlayHistory> {
    public PlayHistoryActionListener listener;

    public void setListener(PlayHistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.fragment_my_play_history_item);
        final PlayHistory playHistory = getItem(position);
        holder.setText(R.id.tv_title, playHistory.getName());
        holder.setText(R.id.tv_desc, playHistory.getEpisodeName());
        holder.setText(R.id.tv_date, playHistory.getTimestamp());
        ImageLoader.getInstance().displayImage(playHistory.getImage(), R.drawable.album_default_logo, (ImageView) holder.getView(R.id.iv_cover));

        //set show mode.
        final SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe_layout);
        // Set on every getView call, including reused views, so every row gets the same show mode
        // and left drag edge.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        //add drag edge.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.getView(R.id.bottom_wrapper));

        holder.setOnClickListener(R.id.item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel slides shut before playback is requested. The delete handler below
                // does not close it.
                swipeLayout.close(true);
                if (listener != null) {
                    // The position is captured at getView time. The receiver resolves the
                    // PlayHistory from the adapter's current data.
                    listener.onItemPlay(position);
                }
            }
        });
        holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Both callbacks take an adapter position, so the receiver maps it back to the item.
     */
    public static interface PlayHistoryActionListener {
        void onItemPlay(int position);

        void onItemDelete(int position);
    }
}
