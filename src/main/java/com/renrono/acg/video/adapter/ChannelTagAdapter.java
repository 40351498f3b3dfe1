/*
 * Supplies the tag views for a flow layout of channel tabs, each showing the tab name with an
 * optional delete mark. Taps and long presses go to one optional listener as a position plus an
 * action code. setTabs, addTab, removeTab and setMode each change the held list or mode and then
 * call notifyDataChanged. Mode 1 hides every delete mark; any other mode shows it on every tab
 * except the first.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.widget.XView;
import com.renrono.acg.video.widget.flowlayout.FlowLayout;
import com.renrono.acg.video.widget.flowlayout.TagFlowAdapter;
import com.renrono.acg.video.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class ChannelTagAdapter extends TagFlowAdapter<Tab> {
    public static final int ACTION_LONG_PRESS = 1;
    public static final int ACTION_PRESS = 2;

    private LayoutInflater inflater;
    private ItemActionListener listener;
    private int mode;

    public ChannelTagAdapter(Context context, List<Tab> tabs, int mode) {
        super(tabs);
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    public void setTabs(List<Tab> tabs) {
        // Adopts the given list itself, so getTabs and later edits act on that same list object.
        this.data = tabs;
        notifyDataChanged();
    }



    public Tab getTab(int position) {
        return this.data.get(position);
    }

    public List<Tab> getTabs() {
        return this.data;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void removeTab(int position) {
        // A position past the end is ignored rather than thrown, and a position equal to the size
        // is skipped too.
        if(this.data != null && this.data.size() > position) {
            this.data.remove(position);
            this.notifyDataChanged();
        }
    }

    public void addTab(int position, Tab tab) {
        if(this.data != null) {
            // On an empty list the position is ignored and the tab is simply appended, so
            // addTab(3, t) on an empty list does not throw.
            if(this.data.size() == 0) {
                this.data.add(tab);
            } else {
                this.data.add(position, tab);
            }

            this.notifyDataChanged();
        }
    }

    public void addTab(Tab tab) {
        if(this.data != null) {
            this.data.add(tab);
            this.notifyDataChanged();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, final Tab tag) {
        View view = this.inflater.inflate(R.layout.channel_tag_item, null);
        TextView tagTv = view.findViewById(R.id.tag_tv);
        XView xView = view.findViewById(R.id.tag_xv);
        tagTv.setText(tag.name);
        // Example: in mode 1 no tab shows the X; in mode 0, tab 0 hides it while tabs 1, 2 and so
        // on show it.
        if (this.mode == 1) {
            xView.setVisibility(View.GONE);
        } else if (position == 0) {
            xView.setVisibility(View.GONE);
        } else {
            xView.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position, ACTION_PRESS);
                }

            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position, ACTION_LONG_PRESS);
                }
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click on release, giving the listener ACTION_LONG_PRESS followed by
                // ACTION_PRESS.
                return false;
            }
        });
        return view;
    }


    public interface ItemActionListener {
        void onItemAction(int position, int action);
    }

    /**
     * Snapshots a view into a bitmap and places it in rootView at the view's screen position, with
     * the top margin reduced by rootViewLocation's y value. Destroying the old cache first forces
     * a fresh capture, and the bitmap is copied before caching is switched off.
     */
    private ImageView cloneViewAsImage(ViewGroup rootView, TagFlowLayout parent, View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        ImageView animImg = new ImageView(parent.getContext());
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        animImg.setImageBitmap(bitmap);
        v.setDrawingCacheEnabled(false);
        int[] temp = new int[2];
        v.getLocationOnScreen(temp);

        int[] rootViewLocation = new int[2];
        FrameLayout.LayoutParams animLP = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        animLP.setMargins(temp[0], temp[1] - rootViewLocation[1], 0, 0);
        rootView.addView(animImg, animLP);
        return animImg;
    }
}
