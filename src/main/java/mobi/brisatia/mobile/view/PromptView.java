/*
 * Lays a centred spinner and message over the content and switches between four states: loading
 * (spinner only), empty (a fixed string), prompt (the caller's text) and content (the whole view
 * gone). Each show method records an action code that a click hands to the listener, so a listener
 * can tell a tap on a failure message from one on the empty notice. The view starts in the loading
 * state.
 */
package mobi.brisatia.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Covers the content it sits over while it is loading, empty or failed, and steps aside for the
 * content. A tap reports the state it was in (ACTION_*), so a failed load can be retried.
 */
public class PromptView extends FrameLayout {
    public static final int ACTION_LOADING = 0;
    public static final int ACTION_EMPTY = 1;
    public static final int ACTION_PROMPT = 2;
    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * Defaults to loading, so a tap before any show call reports ACTION_LOADING.
     */
    private int action = ACTION_LOADING;
    private OnPromptClickListener listener;

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        TextViewCompat.setTextAppearance(messageView, R.style.PromptText);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Making the view clickable lets the cover take the taps, and the click listener below
        // receives them.
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, action);
            }
        });
    }

    private void show(int action, boolean loading, CharSequence message) {
        this.action = action;
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        // A null message hides the text view, so only the spinner stays centred.
        messageView.setVisibility(message == null ? GONE : VISIBLE);
    }

    public void showLoading() {
        show(ACTION_LOADING, true, null);
    }

    public void showEmpty() {
        show(ACTION_EMPTY, false, getContext().getString(R.string.prompt_empty));
    }

    public void showPrompt(String message) {
        show(ACTION_PROMPT, false, message);
    }

    public void showContent() {
        // Only the visibility changes; the recorded action keeps its last value.
        setVisibility(GONE);
    }

    public void setOnPromptClickListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    public interface OnPromptClickListener {
        void onClick(View view, int action);
    }
}
