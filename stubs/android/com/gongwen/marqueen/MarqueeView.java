/*
 * Replacement for the marquee library's view (the library is not served by any registry): a
 * ViewFlipper that shows the views of its factory one at a time, with the given in and out
 * animations, and reports taps on them.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

public class MarqueeView<T extends View, E> extends ViewFlipper {
    private long animDuration = 500;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.onItemClickListener = listener;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        removeAllViews();
        for (int i = 0; i < factory.views.size(); i++) {
            final T view = factory.views.get(i);
            final E data = factory.data.get(i);
            final int position = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(view, data, position);
                }
            });
            addView(view);
        }
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setInAndOutAnim(int inAnimResId, int outAnimResId) {
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        out.setDuration(animDuration);
        setOutAnimation(out);
    }
}
