/*
 * Feeds a flow layout of UnlikeSelectItem tags through TagFlowAdapter: the methods here edit the
 * inherited data list in place and call notifyDataChanged after every change they make. getView
 * inflates a new vh_unlike_select view for each tag and binds it through a TagFilterViewHolder
 * that is not kept.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.UnlikeSelectItem;
import com.renrono.acg.video.viewholder.TagFilterViewHolder;
import com.renrono.acg.video.widget.flowlayout.FlowLayout;
import com.renrono.acg.video.widget.flowlayout.TagFlowAdapter;

import java.util.List;

public class UnlikeTagAdapter extends TagFlowAdapter<UnlikeSelectItem> {
    private LayoutInflater inflater;

    public UnlikeTagAdapter(Context context, List<UnlikeSelectItem> items) {
        super(items);
        inflater = LayoutInflater.from(context);

    }

    public void setItems(List<UnlikeSelectItem> items) {
        this.data = items;
        notifyDataChanged();
    }

    /**
     * A position at or past the end is ignored without notifying; a negative position still throws
     * from List.remove.
     */
    public void removeTagAt(int pos) {
        if (data != null && data.size() > pos) {
            data.remove(pos);
            notifyDataChanged();
        }
    }

    /**
     * An empty list ignores pos and appends; otherwise pos must lie between 0 and size or List.add
     * throws.
     */
    public void addTagAt(int pos, UnlikeSelectItem item) {
        if (data != null) {
            if (data.size() == 0) {
                data.add(item);
            } else {
                data.add(pos, item);
            }
            notifyDataChanged();
        }
    }

    public void addTag(UnlikeSelectItem item) {
        if (data != null) {
            data.add(item);
            notifyDataChanged();
        }
    }

    @Override
    public View getView(FlowLayout parent, int pos, UnlikeSelectItem item) {
        View view = inflater.inflate(R.layout.vh_unlike_select, parent, false);
        TagFilterViewHolder holder = new TagFilterViewHolder(view);
        holder.bind(item);
        return view;
    }
}
