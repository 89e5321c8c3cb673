package mobi.brisatia.mobile.view.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items, which can mark one item as selected. Every change
 * redraws the list.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    private final List<T> items;
    private boolean selectedMode;
    private T selected;

    public BaseAdapter() {
        this(new ArrayList<>());
    }

    public BaseAdapter(List<T> data) {
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
     * Turns the marking of a selected item on or off.
     */
    public void setSelectedMode(boolean selectedMode) {
        this.selectedMode = selectedMode;
        notifyDataSetChanged();
    }

    /**
     * Marks the item equal to this one as the selected one.
     */
    public void singleSelected(T item) {
        selected = item;
        notifyDataSetChanged();
    }

    public boolean getItemSelected(int position) {
        return selectedMode && selected != null && selected.equals(getItem(position));
    }
}
