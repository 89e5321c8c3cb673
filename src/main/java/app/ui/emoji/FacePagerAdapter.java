/*
 * Pages through a fixed list of prebuilt views, adding a page's view to the container when the
 * pager asks for it and removing it on destroy; the view itself serves as the page key, which
 * isViewFromObject compares by identity.
 */
package app.ui.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FacePagerAdapter extends PagerAdapter {
    public List<View> views;

    public FacePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return (views != null) ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
