/*
 * Shows a full-screen popup for editing channel tabs: a draggable flow of selected tabs and a tag
 * flow of other tabs, both reloaded from TabManager on every show3. A tap on another tab moves it
 * into the selected flow (15 at most), and a tag click on a selected tab other than the recommend
 * channel moves it back. The tabsChanged flag records additions. saveAndDismiss writes both lists
 * back to TabManager. The action button then posts LevelHolder(-1) and persists, while a position
 * click posts that position unless additions are unsaved.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.model.LevelHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.widget.XView;
import com.renrono.acg.video.widget.dragflowlayout.DragFlowLayout;
import com.renrono.acg.video.widget.dragflowlayout.DragItemAdapter;
import com.renrono.acg.video.widget.dragflowlayout.DragListener;
import com.renrono.acg.video.widget.dragflowlayout.TagClickListener;
import com.renrono.acg.video.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelPopup {

    private Context context;
    private View contentView;
    /**
     * One window is built in the constructor and reused by every show3 call, so listeners set here
     * apply to every showing.
     */
    private PopupWindow popupWindow;

    private ImageView backButton;
    private TextView titleView;
    private TextView actionView;
    private DismissListener dismissListener;

    private TagFlowLayout otherTagLayout;
    /**
     * Assigned only in loadTabs, so saveAndDismiss needs a prior show3 or it dereferences null.
     */
    private com.renrono.acg.video.adapter.ChannelTagAdapter channelAdapter;

    private DragFlowLayout dragFlowLayout;
    /**
     * Recreated by each show3 and cleared by saveAndDismiss.
     */
    private DragTagAdapter dragItemAdapter;

    /**
     * Set only when a tab is added through action 2; removing a tab in onTagClick leaves it
     * unchanged. It is cleared by the action button.
     */
    private boolean tabsChanged = false;

    public ChannelPopup(Activity acivity) {
        context = acivity;
        contentView = LayoutInflater.from(acivity).inflate(R.layout.channel_layout, null);
        // Fills the whole screen; it is built unfocusable and made focusable a few lines below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.ChannelPopAnimStyleUp);
        // With a non-null background and outside touches enabled, touches outside the content can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        backButton = (ImageView) contentView.findViewById(R.id.back_iv);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        actionView = (TextView) contentView.findViewById(R.id.action_tv);
        otherTagLayout = (TagFlowLayout) contentView.findViewById(R.id.channel_other_tag_tfl);
        dragFlowLayout = (DragFlowLayout) contentView.findViewById(R.id.drag_flowLayout);

        titleView.setText(acivity.getResources().getString(R.string.pop_home_channel));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without writing the edited lists to TabManager, so only the dismiss
                // callback runs.
                popupWindow.dismiss();
            }
        });

        actionView.setVisibility(View.VISIBLE);
        // Runs on every dismissal, including the one inside saveAndDismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss2();
                }
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndDismiss();
                // Posted after saving, so receivers see TabManager already holding the edited
                // lists; -1 carries no tab position.
                RxBus.getInstance().post(new LevelHolder(-1));
                tabsChanged = false;
                // Called only after saveAndDismiss has stored the new lists in TabManager.
                CacheWriter.getInstance().persistTabsChained();
            }
        });

        bindListeners();
    }

    /**
     * Builds the other-tabs adapter, wires its tap handling and then fills the selected flow.
     */
    private void loadTabs(final Context context) {
        // Fresh lists, so adapter edits change these copies rather than the lists TabManager
        // returned; the Tab objects themselves are shared.
        List<Tab> drags = new ArrayList();
        drags.addAll(TabManager.getVisibleTabs());

        List<Tab>otherTabs = new ArrayList();
        otherTabs.addAll(TabManager.getAllTabs());

        channelAdapter = new com.renrono.acg.video.adapter.ChannelTagAdapter(context, otherTabs, 1);
        otherTagLayout.setAdapter(channelAdapter);

        channelAdapter.setItemActionListener(new com.renrono.acg.video.adapter.ChannelTagAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int position, int action) {
                switch (action) {
                    case 1:
                        break;
                    case 2:
                        // move the tapped tab into the selected channels, up to 15
                        List dragItems = dragFlowLayout.getDragItemManager().getItems();
                        // The limit is checked before adding. With 14 selected the tap adds a
                        // 15th; with 15 it only shows the toast.
                        if (dragItems != null && dragItems.size() >= 15) {
                            Toast.makeText(context, context.getString(R.string.pop_home_limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Tab tab = (Tab) channelAdapter.getTab(position);
                        // Mutates the shared Tab before it leaves the other-tabs adapter.
                        tab.status = 1;
                        channelAdapter.removeTab(position);
                        dragFlowLayout.getDragItemManager().addItem(tab);
                        tabsChanged = true;
                        break;
                    default:
                        break;
                }
            }
        });

        setTabs(drags);
    }

    /**
     * The adapter is installed before loadTabs so the items added by setTabs are bound through
     * DragTagAdapter. Each call discards any unsaved edits from an earlier showing.
     */
    public void show3() {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        initDragAdapter();

        loadTabs(context);
    }

    /**
     * Stores the drag manager's current order as the visible tabs, and whatever remains in the tag
     * adapter as the full list.
     */
    public void saveAndDismiss() {
        TabManager.setVisibleTabs((List) dragFlowLayout.getDragItemManager().getItems());
        TabManager.setAllTabs(channelAdapter.getTabs());

        popupWindow.dismiss();
        // Released here; the next show3 builds a new one.
        dragItemAdapter = null;
    }

    protected void bindListeners() {
        dragFlowLayout.setOnItemClickListener(new TagClickListener(R.id.tag_item_ll) {
            @Override
            protected void onTagClick(DragFlowLayout parent, View itemView, Object tag) {
                // The tag is the Tab stored on the item view by bindTag.
                if (tag != null) {
                    Tab tab = (Tab) tag;
                    // the recommend channel cannot be removed
                    if (!context.getString(R.string.common_recommend).equals(tab.name)) {
                        parent.removeView(itemView);
                        // Inserted at the front, so removed tabs appear first in the other-tabs
                        // list.
                        channelAdapter.addTab(0, tab);
                    }
                }
            }

            @Override
            protected void onPositionClick(int position) {
                // Pending additions block navigation until the action button saves them.
                if (tabsChanged) {
                    Toast.makeText(context, context.getString(R.string.pop_chanel_save_tips), Toast.LENGTH_SHORT).show();
                } else {
                    saveAndDismiss();
                    // Posts the clicked index within the selected flow after the lists are saved.
                    RxBus.getInstance().post(new LevelHolder(position));
                }
            }
        });

        dragFlowLayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChange(DragFlowLayout parent, int state) {
            }
        });
        dragFlowLayout.addDragListener(new DragListener() {
            @Override
            public void onDragStart(View child, int position) {

            }

            @Override
            public void onDragEnd(View child, int position) {

            }
        });
    }

    /**
     * Null or empty input returns early and leaves the current items in place.
     */
    public void setTabs(List<Tab> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        Tab t = tabs.get(0);
        // Pins the first tab by marking it undraggable. This mutates the caller's Tab object, and
        // bindTag reads the flag.
        t.draggable = false;

        // Clears the old views so repeated shows do not duplicate items.
        dragFlowLayout.removeAllViews();
        dragFlowLayout.getDragItemManager().addItems(tabs);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss2();
    }

    /**
     * Must run before any items are added, because the drag flow binds its views through this
     * adapter.
     */
    private void initDragAdapter() {
        dragItemAdapter = new DragTagAdapter();
        dragFlowLayout.setDragAdapter(dragItemAdapter);
        dragFlowLayout.prepareItemsByCount(16);
    }

    /**
     * Binds Tab objects into drag_tag_item views and recovers each Tab from its view tag.
     */
    private class DragTagAdapter extends DragItemAdapter {
        @Override
        public int getLayoutId() {
            return R.layout.drag_tag_item;
        }

        @Override
        public void bindItemView(View itemView, int position, Object data) {
            bindTag(itemView, position, (Tab) data);
        }

        @Override
        @NonNull
        public Object getItemTag(View itemView) {
            // Returns the Tab set by bindTag, which onTagClick receives as its tag.
            return getTag(itemView);
        }

        public void bindTag(View itemView, int poistion, Tab item) {
            itemView.setTag(item);
            TextView textView = (TextView) itemView.findViewById(R.id.tag_tv);
            XView xView = (XView) itemView.findViewById(R.id.tag_xv);

            textView.setText(item.name);
            // The remove mark is hidden for position 1 and for undraggable tabs.
            xView.setVisibility((1 == poistion || !item.draggable) ? View.INVISIBLE : View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // The first tab from setTabs has draggable false, so its text is centred with no mark.
            // A draggable tab at position 3 is start-aligned with the mark visible.
            if (1 == poistion || !item.draggable) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            textView.setLayoutParams(layoutParams);
        }

        @NonNull
        public Tab getTag(View itemView) {
            // Valid only after bindTag has run on this view.
            return (Tab) itemView.getTag();
        }
    }

}
