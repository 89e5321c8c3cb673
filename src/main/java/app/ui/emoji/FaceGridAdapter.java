/*
 * Shows one page of emoji images in a grid, followed by a delete icon. Each page holds deleteIndex
 * images, the cell at position deleteIndex is always the delete icon, and page selects which slice
 * of the shared item list fills the other cells; positions past the end of the list show an empty
 * cell.
 */
package app.ui.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
    public int page = 0;
    public int deleteIndex = 0;
    public List<Integer> items = new ArrayList<>();

    public FaceGridAdapter(Collection<Integer> items, int page, int deleteIndex) {
        this.page = page;
        this.deleteIndex = deleteIndex;
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // One cell per image slot plus the delete cell, even when the last page has fewer images
        // left.
        return deleteIndex + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes items by position alone, without the page offset that getView applies.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a recycled cell through its ViewHolder tag, so findViewById runs only when a new
        // cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // 2131492968: emoji item layout, 2131296466: its image view
            convertView = LayoutInflater.from(parent.getContext()).inflate(2131492968, null, false);
            holder.imageView = convertView.findViewById(2131296466);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == deleteIndex) {
            // delete icon in the last cell
            holder.imageView.setImageResource(2131231030);
            holder.imageView.setBackgroundDrawable(null);
        } else {
            // With deleteIndex 20 and page 2, position 5 shows items[45].
            int index = deleteIndex * page + position;
            if (index < items.size()) {
                holder.imageView.setImageResource(items.get(index));
            } else {
                holder.imageView.setImageDrawable(null);
            }
        }
        return convertView;
    }

    public static class ViewHolder {

        public ImageView imageView;
    }
}
