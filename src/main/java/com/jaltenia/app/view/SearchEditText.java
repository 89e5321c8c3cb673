/*
 * A search field that puts a clear icon in its right compound-drawable slot and empties the text
 * when a touch is released over that icon. manageClearButton decides whether the icon shows:
 * always when alwaysDisplay is set, otherwise only while there is text. It runs at init, after
 * every text change and on gaining focus. Text, clear and focus events are each forwarded to their
 * own optional listener.
 */
package com.jaltenia.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {
    public OnTextChangedListener textChangedListener;
    public OnClearClickListener clearClickListener;
    public SearchFocusListener focusChangeListener;
    /**
     * When true, the icon shows even on empty text. Clearing or losing focus removes it until the
     * next text change or focus gain adds it back.
     */
    public boolean alwaysDisplay = false;
    public Drawable clearIcon;
    public TextWatcher textWatcher;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void addClearButton() {
        // When an error is set, the right slot is left as it is, so the clear icon is not put in
        // place of it.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                this.getError() == null ? clearIcon : getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    public void init() {
        clearIcon = getResources().getDrawable(
                2131230920);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is given
        // its intrinsic size here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        manageClearButton();
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no icon showing there is no clear area, so the touch goes on to normal
                // editing.
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Touch released over the clear icon at the right edge
                if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    // Setting empty text also fires the watcher, so without alwaysDisplay
                    // afterTextChanged removes the icon on its own.
                    setText("");
                    if (alwaysDisplay) {
                        removeClearButton();
                    }
                    if (clearClickListener != null) {
                        clearClickListener.onClear();
                    }
                    return true;
                }
                return false;
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                manageClearButton();
            }
        };
        this.addTextChangedListener(textWatcher);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (alwaysDisplay) {
                        removeClearButton();
                    }
                } else {
                    manageClearButton();
                }

                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void manageClearButton() {
        if (alwaysDisplay) {
            addClearButton();
        } else {
            if (TextUtils.isEmpty(getText())) {
                removeClearButton();
            } else {
                addClearButton();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        textChangedListener = null;
        clearClickListener = null;
        focusChangeListener = null;
        // Detaching also unregisters the watcher that init created.
        removeTextChangedListener(textWatcher);
        super.onDetachedFromWindow();
    }

    public void removeClearButton() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                this.getError() == null ? null : getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    /**
     * Takes effect on the next manageClearButton call, that is, the next text change or focus
     * gain; it does not update the icon itself.
     */
    public void setAlwaysDisplay(boolean alwaysDisplay) {
        this.alwaysDisplay = alwaysDisplay;
    }


    public void setOnClearClickListener(OnClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }


    /**
     * Overloads the View method with a different listener type. The View-level focus listener set
     * in init stays in place and forwards to this one.
     */
    public void setOnFocusChangeListener(SearchFocusListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public interface OnClearClickListener {
        void onClear();
    }


    public interface SearchFocusListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before,
                           int count);
    }

}
