package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the tab indicator library's navigator (the library is not served): a row of titles,
 * the selected one bold and pink; a tap selects a title.
 */
public class CommonNavigator extends LinearLayout {

    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }

    private final List<String> titles;
    private final OnTitleClickListener listener;
    private int selected;

    /**
     * Takes the titles and a tap listener directly, unlike the library's CommonNavigator, which is
     * built from a Context alone and gets its titles and clicks from an adapter.
     */
    public CommonNavigator(Context context, List<String> titles, OnTitleClickListener listener) {
        super(context);
        this.titles = titles;
        this.listener = listener;
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the titles as they are now.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(17);
            title.setPadding(24, 0, 24, 0);
            int index = i;
            title.setOnClickListener(v -> listener.onTitleClick(index));
            addView(title);
        }
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setTextColor(Color.parseColor(i == position ? "#FF3D7B" : "#999999"));
            title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
