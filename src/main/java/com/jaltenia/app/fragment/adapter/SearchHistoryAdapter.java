/*
 * A list adapter for search-history keywords. Each row shows a keyword tag, highlighted when the
 * base adapter marks its position as selected, and a close icon. A tap on the tag or the icon
 * reports the position to the optional SearchHistoryActionListener.
 */
package com.jaltenia.app.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jaltenia.app.R;
import com.jaltenia.app.model.SearchHistory;

import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

public class SearchHistoryAdapter extends BaseAdapter<SearchHistory> {
    public SearchHistoryActionListener listener;

    public void setListener(SearchHistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.fragment_search_history_item);
        final SearchHistory searchHistory = getItem(position);
        holder.setText(R.id.tv_tag, searchHistory.getKeywords());
        // The selection state comes from the base adapter's getItemSelected, so a change shows
        // only after the list redraws.
        holder.setTextSelected(R.id.tv_tag, getItemSelected(position));
        holder.setOnClickListener(R.id.tv_tag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is sent; the receiver reads the SearchHistory from the
                    // adapter.
                    listener.onKeywordClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The close icon asks for deletion. The adapter itself removes nothing; the
                    // listener must update the data.
                    listener.onKeywordDelete(position);
                }
            }
        });
        return holder.getConvertView();
    }

    public static interface SearchHistoryActionListener {
        void onKeywordClick(int position);

        void onKeywordDelete(int position);
    }
}
