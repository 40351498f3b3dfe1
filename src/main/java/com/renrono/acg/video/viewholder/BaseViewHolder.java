/*
 * Base class for the feed's view holders. The constructor finds the owning BaseActivity from the
 * item view's context, unwrapping a TintContextWrapper when the context is one. The image
 * requester and the adapter are not set here; they arrive through setters after construction.
 * Subclasses implement bind, and onAttach and onRecycle are empty hooks they may override.
 */
package com.renrono.acg.video.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.fragment.BaseFragment;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected BaseActivity activity;
    protected BaseFragment imageRequester;
    protected FeedAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        Context  context =  itemView.getContext();
        // If the context is neither a TintContextWrapper nor a BaseActivity, activity stays null
        // until setActivity is called.
        if (context instanceof TintContextWrapper){
            activity = (BaseActivity) ((TintContextWrapper)context).getBaseContext();
        }else if (context instanceof BaseActivity){
            activity = (BaseActivity) itemView.getContext();
        }
    }

    public abstract void bind(T t);

    public void onAttach() {
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setImageRequester(BaseFragment imageRequester) {
        this.imageRequester = imageRequester;
    }

    public void setAdapter(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    //回收时，清理资源
    public void onRecycle() {
    }
}
