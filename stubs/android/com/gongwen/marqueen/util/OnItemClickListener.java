/*
 * Replacement for the marquee library's item click listener (the library is not served by any
 * registry): told which item of a MarqueeView was tapped.
 */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V view, E data, int position);
}
