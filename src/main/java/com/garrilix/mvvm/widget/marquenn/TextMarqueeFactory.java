/*
 * Makes one single-line, vertically centred text view per string, in a fixed colour parsed from a
 * hex string.
 */
package com.garrilix.mvvm.widget.marquenn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of text per item.
 */
public class TextMarqueeFactory extends MarqueeFactory<TextView, String> {

    private final Context context;

    public TextMarqueeFactory(Context context) {
        this.context = context;
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        // Each call creates a new view, so calling setData again with the same strings builds a
        // fresh set of views.
        TextView view = new TextView(context);
        view.setText(data);
        view.setTextColor(Color.parseColor("#EACF98"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        return view;
    }
}
