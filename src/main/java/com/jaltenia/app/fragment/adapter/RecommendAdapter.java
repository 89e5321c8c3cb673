/*
 * A recycler adapter for Recommend cards showing a title, track title, track count, formatted play
 * count and background cover. A tap on the card sends the view and its position to the inherited
 * onItemClickListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Recommend;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class RecommendAdapter extends BaseRecyclerAdapter<Recommend> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent, R.layout.fragment_recommend_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        Recommend recommend= getItem(position);
        holder.setText(R.id.tv_big_title,recommend.getTitle());
        holder.setText(R.id.tv_trackTitle,recommend.getTrackTitle());
        // Concatenating with an empty string turns the numeric track count into text for setText.
        holder.setText(R.id.tv_tracks,""+recommend.getTracks());
        // The raw play count is passed through StringUtils.formatZhNum before display, not shown
        // as is.
        holder.setText(R.id.tv_plays_counts, StringUtils.formatZhNum(recommend.getPlaysCounts()));

        ImageLoader.getInstance().displayImage(recommend.getCover(), R.drawable.album_default_logo, (ImageView) holder.getView(R.id.iv_bg));
        // A new listener is set on each bind with the bound position. Nothing happens if no item
        // listener is set.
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
