package mobi.brisatia.mobile.view.recyleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, which can mark one item as selected. Subclasses
 * call onItemClickListener from their rows. Every change redraws the list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> items = new ArrayList<>();
    private T selected;
    protected OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void clearAddAll(List<T> list) {
        items.clear();
        addAll(list);
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Marks the item equal to this one as the selected one; null marks none.
     */
    public void singleSelected(T item) {
        selected = item;
        notifyDataSetChanged();
    }

    public boolean getItemSelected(int position) {
        return selected != null && selected.equals(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
