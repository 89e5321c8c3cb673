/*
 * Fills item_artist rows from Artist items with the nickname, the personal signature and an avatar
 * image.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.model.Artist;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

//artist
public class ArtistAdapter extends BaseAdapter<Artist> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.item_artist);
        final Artist data=getItem(position);
        holder.setText(R.id.text_name,data.getNickname());
        holder.setText(R.id.text_sub_title,data.getPersonalSignature());
        // The avatar comes from getMobileLogo, with R.drawable.default_head also passed to
        // displayImage.
        ImageLoader.getInstance().displayImage(data.getMobileLogo(), R.drawable.default_head, holder.getView(R.id.image_avatar));
        return holder.getConvertView();
    }
}
