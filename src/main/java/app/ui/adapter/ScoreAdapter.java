/*
 * Fills item_list_score rows with the score's content, signed amount and trimmed time. It also
 * shows an ad on every tenth row after the first.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.model.Score;

import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;
import mobi.brisatia.moile.sdk.ads.AdsView;

public class ScoreAdapter extends BaseAdapter<Score> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.item_list_score);
        final Score data=getItem(position);
        holder.setText(R.id.text_title,data.getContent());
        // The %+d format always prints a sign: 5 becomes "+5", -3 stays "-3" and 0 becomes "+0".
        holder.setText(R.id.text_score,String.format("%+d",data.getAmount()));
        // Takes the first 19 characters of createTime and turns 'T' into a space, so createTime
        // must have at least 19 characters or substring throws.
        holder.setText(R.id.text_datetime,data.getCreateTime().substring(0,19).replace("T"," "));
        // The amount is marked selected only when it is positive, so zero looks the same as a
        // negative amount.
        holder.setTextSelected(R.id.text_score,data.getAmount()>0);
        AdsView adsView= holder.getView(R.id.ads_view);
        // Ads appear at positions 10, 20, 30 and so on, never at 0.
        if(position!=0&&position%10==0){
            adsView.setVisibility(View.VISIBLE);
            adsView.loadAd();
        }else{
            // The ad is hidden in every other case, so a reused row that once held an ad does not
            // keep showing it.
            adsView.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }
}
