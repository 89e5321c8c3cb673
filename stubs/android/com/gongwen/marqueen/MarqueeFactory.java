/*
 * Replacement for the marquee library's factory (the library is not served by any registry): it
 * makes one view per data item for a MarqueeView.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    final List<E> data = new ArrayList<>();
    final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> items) {
        data.clear();
        views.clear();
        for (E item : items) {
            data.add(item);
            views.add(generateMarqueeItemView(item));
        }
    }
}
