/*
 * A one-line notice bar that starts hidden and shows a notice title once given one. It hides
 * itself when either the title or the close button is tapped, and tells the MessageBarListener
 * which of the two was tapped.
 */
package com.jaltenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltenia.app.model.Notice;

import mobi.brisatia.mobile.view.R;

public class MessageBar extends LinearLayout {
    public MessageBarListener listener;
    public TextView titleView;
    public ImageView closeButton;
    public View contentView;

    public MessageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    public void initViews(Context context) {
        // View.inflate with this view as root adds the layout to the bar and returns the bar
        // itself. So contentView is this view, and changing its visibility shows or hides the
        // whole bar.
        contentView = View.inflate(getContext(), 2131492983, this);
        closeButton = (ImageView) contentView.findViewById(2131296511);
        titleView = (TextView) contentView.findViewById(2131296841);
        setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view fields are null after detach, so setMessage must not be called once the bar is
        // detached.
        listener = null;
        titleView = null;
        contentView = null;
        closeButton = null;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Skips the animation if a change arrives after detach has cleared contentView.
        if (contentView != null) {
            if (visibility == View.VISIBLE) {
                contentView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top));
            } else {
                contentView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
            }
        }
    }

    public void setMessage(final Notice notice) {
        titleView.setText(notice.getTitle());
        contentView.setVisibility(View.VISIBLE);
        // Both handlers are replaced on each call, so a tap always reports the notice set most
        // recently.
        closeButton.setOnClickListener(v -> {
            contentView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        titleView.setOnClickListener(v -> {
            contentView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onNoticeClick(notice);
            }
        });
    }

    public void setOnClickAction(MessageBarListener listener) {
        this.listener = listener;
    }

    public interface MessageBarListener {
        void onNoticeClick(Notice notice);

        void onCloseClick();
    }
}
