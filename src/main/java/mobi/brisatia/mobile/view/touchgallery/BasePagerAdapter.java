/*
 * Gives a ViewPager its pages from a list, with subclasses creating the page views. Each page
 * object is its own view, which destroyItem removes from the container. The pager calls
 * setPrimaryItem many times, so it is filtered and the listener hears only of real changes of the
 * current page.
 */
package mobi.brisatia.mobile.view.touchgallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over a list of resources whose pages are views; it reports when another page becomes
 * the current one.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> mResources;
    private OnItemChangeListener onItemChangeListener;
    /**
     * -1 matches no page, so the first page made current is always reported.
     */
    private int currentPosition = -1;

    public BasePagerAdapter(List<T> resources) {
        this.mResources = resources;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }
}
