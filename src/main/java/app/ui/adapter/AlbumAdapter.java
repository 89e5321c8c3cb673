/*
 * Fills item_grid_album_cell cells from Album items: title, track title, track count, play count
 * and cover image.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.model.Album;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

//album
public class AlbumAdapter extends BaseAdapter<Album> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.item_grid_album_cell);
        final Album data=getItem(position);
        holder.setText(R.id.text_content, data.getTitle());
        holder.setText(R.id.text_sub_content,data.getTrackTitle());
        // Adding an empty string turns the track count into text before it is passed to setText.
        holder.setText(R.id.text_chapter_content,data.getTracks()+"");
        // The play count goes through StringUtils.formatZhNum before display.
        holder.setText(R.id.text_play_content, StringUtils.formatZhNum(data.getPlaysCounts()));
        // The cover is loaded into the image view, with R.drawable.default_light also passed to
        // displayImage.
        ImageLoader.getInstance().displayImage(data.getCover(), R.drawable.default_light, holder.getView(R.id.image));
        return holder.getConvertView();
    }
}
