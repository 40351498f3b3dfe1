// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library): a holder that
// finds views by id and registers the child views whose clicks go to the adapter's listener.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Unlike the library, which also records each id for getChildClickViewIds, this stub keeps no
     * id list and routes clicks through adapter.dispatchChildClick.
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (adapter != null && position != RecyclerView.NO_POSITION) {
                        adapter.dispatchChildClick(v, position - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
