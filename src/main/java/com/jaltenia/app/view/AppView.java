/*
 * Shows a list of App entries as a vertical ticker, one entry at a time, and reports which entry
 * the user tapped. Each setApps call rebuilds the ticker: it drops the old child, wraps the list
 * in an AppItemFactory that inflates one row per App, and hands that to a MarqueeView. Taps come
 * back as a list position, which is looked up in the same list and passed to the registered
 * AppClickListener.
 */
package com.jaltenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltenia.app.model.App;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

import mobi.brisatia.mobile.view.R;

public class AppView extends LinearLayout {
    /**
     * Cleared on detach, so a view that is attached again needs the listener set again.
     */
    public AppClickListener clickListener;

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setApps(final List<App> apps) {
        // Each call replaces the previous ticker instead of updating it, so repeated calls never
        // stack several MarqueeViews.
        removeAllViews();
        if (apps == null || apps.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            MarqueeView marqueeView = new MarqueeView<>(getContext());
            addView(marqueeView);
            setVisibility(View.VISIBLE);
            marqueeView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, Object data, int position) {
                    if (clickListener != null) {
                        // The position indexes the list passed to this setApps call, so that list
                        // must not change while the ticker is shown.
                        clickListener.onAppClick(apps.get(position));
                    }
                }
            });
            MarqueeFactory<LinearLayout, App> marqueeFactory = new AppItemFactory(getContext());
            marqueeFactory.setData(apps);
            marqueeView.setMarqueeFactory(marqueeFactory);
            // Each item stays for 10000 ms (10 s), and the slide to the next item takes 1000 ms.
            marqueeView.setFlipInterval(10000);
            marqueeView.setAnimDuration(1000L);
            marqueeView.setInAndOutAnim(R.anim.slide_in_bottom, R.anim.slide_out_top);
            // A single App has nothing to flip to, so its one row is only drawn.
            if (apps.size() > 1) {
                marqueeView.startFlipping();
            } else {
                marqueeView.invalidate();
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickListener = null;
    }

    public void setOnClickActionListener(AppClickListener listener) {
        clickListener = listener;


    }

    public static class AppItemFactory extends MarqueeFactory<LinearLayout, App> {
        public LayoutInflater inflater;

        public AppItemFactory(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public LinearLayout generateMarqueeItemView(App data) {
            // The title and slogan are filled in, and the App itself is kept as the row's tag.
            LinearLayout view = (LinearLayout) inflater.inflate(2131492973, null);
            TextView mTitleView = (TextView) view.findViewById(2131296595);
            TextView mSubtitleView = (TextView) view.findViewById(2131296596);
            ImageView mIconView = (ImageView) view.findViewById(2131296594);
            TextView mTagView = (TextView) view.findViewById(2131296593);
            mTitleView.setText(data.getName());
            mSubtitleView.setText(data.getSlogan());
            view.setTag(data);
            return view;
        }
    }

    public interface AppClickListener {
        void onAppClick(App app);
    }
}
