package mobi.brisatia.mobile.view.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The views of a ListView row, found once and kept as the row's tag. The setters are those of the
 * RecyclerView holder.
 */
public class BaseViewHolder extends mobi.brisatia.mobile.view.recyleview.BaseViewHolder {

    private BaseViewHolder(View convertView) {
        super(convertView);
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row of that layout with its holder.
     */
    public static BaseViewHolder createViewHolder(View convertView, ViewGroup parent, int layoutResId) {
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            return (BaseViewHolder) convertView.getTag();
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View getConvertView() {
        return itemView;
    }

    public BaseViewHolder setImageLevel(int viewId, int level) {
        ((ImageView) getView(viewId)).setImageLevel(level);
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }
}
