/*
 * List adapter for download cache entries. getView builds each swipeable row and sends four click
 * targets, by position, to an optional OnCacheActionListener. refreshItemStatus lets a caller
 * write a DownloadResource's live status, sizes, progress and speed into the row for one Cache
 * without rebuilding the list. Only rows on screen are written; other rows keep whatever was last
 * set.
 */
package com.jaltenia.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.jaltenia.app.R;
import com.jaltenia.app.model.Cache;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.service.download.DownloadResource;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

public class CacheAdapter extends BaseAdapter<Cache> {
    public OnCacheActionListener listener;

    public void setListener(OnCacheActionListener listener) {
        this.listener = listener;
    }

    /**
     * The status int serves both as the status image level and as an index into the
     * cache_item_status array. A null holder does nothing, but downloadResource must be non-null.
     */
    public final void updateItemViews(BaseViewHolder holder, DownloadResource downloadResource) {
        if (holder != null) {
            holder.setText(R.id.cache_item_desc, getStatusText(holder.getContext(), downloadResource.getStatus()));
            holder.setImageLevel(R.id.cache_item_status, downloadResource.getStatus());
            holder.setText(R.id.cache_item_size_text, StringUtils.formatSize(downloadResource.getCompleteSize())+"/"+StringUtils.formatSize(downloadResource.getFileLength()));
            holder.setProgress(R.id.pb_progress, downloadResource.getProgress());
            holder.setText(R.id.cache_item_speed_text, StringUtils.formatSpeed(downloadResource.getSpeed()));
        }
    }

    /**
     * Any status outside the array's range, whether negative or past the end, yields an empty
     * string instead of throwing.
     */
    public final String getStatusText(Context context, int status) {
        String[] statusValue = context.getResources().getStringArray(R.array.cache_item_status);
        String statusText = "";
        if (status >= 0 && status < statusValue.length) {
            statusText = statusValue[status];
        }
        return statusText;
    }
    public void refreshItemStatus(ListView listView, Cache cache, DownloadResource downloadResource) {
        // indexOf matches by equals, so a cache that is not in the list gives -1 and fails the
        // visibility check.
        int position = getItems().indexOf(cache);
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition =listView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= lastVisiblePosition) {
            // ListView children cover only the visible rows, so the child index is the offset from
            // the first visible one: with first visible 10, item 12 is child 2.
            View v = listView.getChildAt(position - visiblePosition);
            // Rows with no holder tag are skipped.
            if (v != null&&v.getTag()!=null) {
                BaseViewHolder holder = (BaseViewHolder) v.getTag();
                updateItemViews(holder,downloadResource);
            }
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused when given; the swipe setup and listeners are reapplied on each
        // call, so every handler captures the current position.
        final BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.layout_cache_list_item);
        Cache cache = getItem(position);
        viewHolder.setText(R.id.cache_item_name, cache.getName()+"");
        ImageLoader.getInstance().displayImage(cache.getImage(), 2131230942, (ImageView) viewHolder.getView(R.id.cache_item_image));
        final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The operation layout is revealed by dragging from the left edge and lies beneath the
        // row.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.getView(R.id.layout_operation));
        viewHolder.setOnClickListener( R.id.cache_begin_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe with animation before reporting the click.
                swipeLayout.close(true);
                if(listener!=null)listener.onItemClick(position);
            }
        });
        viewHolder.setOnClickListener( R.id.cache_item_status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onStatusClick(position);
            }
        });
        viewHolder.setOnClickListener( R.id.cache_delete_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onActionClick(position);
            }
        });
        viewHolder.setOnClickListener( R.id.cache_item_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onImageClick(position);
            }
        });
        return viewHolder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    public interface OnCacheActionListener {
        public void onItemClick(int position);
        public void onImageClick(int position);
        public void onActionClick(int position);
        public void onStatusClick(int position);
    }
}
