/*
 * A recycler adapter for Rank rows showing a title, subtitle, first title and cover image. A tap
 * on the whole row is sent to the onItemClickListener inherited from BaseRecyclerAdapter, along
 * with the row's position.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Rank;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class RankAdapter extends BaseRecyclerAdapter<Rank> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent, R.layout.fragment_rank_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        Rank rank= getItem(position);
        holder.setText(R.id.rank_content,rank.getTitle());
        holder.setText(R.id.rank_play_num,rank.getSubtitle());
        // The category view shows getFirstTitle(), and the play-count view shows getSubtitle().
        holder.setText(R.id.rank_category,rank.getFirstTitle());

        ImageLoader.getInstance().displayImage(rank.getCover(), R.drawable.album_default_logo, (ImageView) holder.getView(R.id.rank_avator));
        // The click listener is replaced on each bind, so a recycled row always reports its newest
        // position. The inherited listener is checked when clicked and may be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null) {
                    onItemClickListener.onItemClicked(view, position);
                }
            }
        });
    }
}
