/*
 * Looks up the title and action text views of the current activity's layout once, then sets their
 * text, colour and state.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;

/**
 * The title bar of a screen laid out with layout_title_bar: the title text and the action text on
 * the right.
 */
public class TitleBar {
    private final TextView titleView;
    private final TextView actionView;

    private TitleBar(Activity activity) {
        // findViewById returns null if the layout is not set yet or lacks these ids, so from must
        // be called after setContentView.
        titleView = activity.findViewById(R.id.title_tv);
        actionView = activity.findViewById(R.id.action_tv);
    }

    public static TitleBar from(Activity activity) {
        return new TitleBar(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the action with this text.
     */
    public void setActionText(String text) {
        actionView.setText(text);
        // Setting text is what makes the action appear; nothing in this class hides it again.
        actionView.setVisibility(View.VISIBLE);
    }

    public void setActionTextColor(int color) {
        actionView.setTextColor(color);
    }

    public void setActionEnabled(boolean enabled) {
        actionView.setEnabled(enabled);
    }
}
