/*
 * Binds Album items to layout_album_item rows in a RecyclerView, showing the title, track title,
 * track count, the play count passed through StringUtils.formatZhNum, and the cover image; a row
 * tap goes to the base class's onItemClickListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Album;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class AlbumRecylerAdapter extends BaseRecyclerAdapter<Album> {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        Album album = getItem(position);
        viewHolder.setText(R.id.album_name_text,album.getTitle());
        viewHolder.setText(R.id.album_track_text,album.getTrackTitle());
        // Concatenating with "" turns the count into text, so setText gets a String rather than an
        // int that could be taken as a resource id.
        viewHolder.setText(R.id.album_track_count_text,""+album.getTracks());
        viewHolder.setText(R.id.album_play_count_text, StringUtils.formatZhNum(album.getPlaysCounts()));
        imageLoader.displayImage(album.getCover(), 2131230942, (ImageView)viewHolder.getView(R.id.album_cover_img));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets taps,
                // with the position captured when the row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup, R.layout.layout_album_item);
    }
}
