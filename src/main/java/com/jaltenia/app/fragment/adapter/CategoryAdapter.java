/*
 * Binds Category items to layout_category_item cells with a cover image and a title, and forwards
 * cell taps by position to onItemClickListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Category;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        Category category = getItem(position);
        // The title is hidden for positions 0 to 4 and shown from position 5 on; both states are
        // set on every bind, so a recycled cell never keeps the wrong one.
        viewHolder.setVisibility(R.id.category_title_text,position>=5? View.VISIBLE:View.GONE);
        viewHolder.setText(R.id.category_title_text,category.getTitle());
        ImageLoader.getInstance().displayImage(category.getCover(), 2131230942, (ImageView)viewHolder.getView(R.id.category_cover_img));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup, R.layout.layout_category_item);
    }
}
