/*
 * Binds Artist items to layout_artist_item rows, showing the nickname, the personal signature and
 * the logo loaded as a circular image; a row tap is forwarded with its bound position to
 * onItemClickListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Artist;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class ArtistRecylerAdapter extends BaseRecyclerAdapter<Artist> {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        Artist artist = getItem(position);
        viewHolder.setText(R.id.artist_name_text,artist.getNickname());
        viewHolder.setText(R.id.artist_desc_text, artist.getPersonalSignature());
        // Uses displayImageCircle, with a different resource id argument from the one the album
        // and category covers use.
        imageLoader.displayImageCircle(artist.getMobileLogo(), 2131230944, (ImageView)viewHolder.getView(R.id.artist_cover_img));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup, R.layout.layout_artist_item);
    }
}
