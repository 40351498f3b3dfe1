package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

import java.util.HashMap;

@kotlin.Metadata(k=1, mv={1, 1, 13}, bv={1, 0, 3}, d1="\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u001a\u0010\b\u001a\u00020\t2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\n",
        d2={"Lcom/renrono/acg/video/widget/refresh/MainVideoRecyclerView;", "Lcom/renrono/acg/video/widget/refresh/PullToRefreshRecyclerView;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "createRefreshableView", "Landroidx/recyclerview/widget/RecyclerView;", "video_kuanRelease"})
public final class MainVideoRecyclerView extends PullToRefreshRecyclerView {
    @Override
    public View createView(Context ctx, AttributeSet attrs){
            return createRefreshableView(ctx,attrs);

    }
    public MainVideoRecyclerView(@org.jetbrains.annotations.NotNull android.content.Context context) {

        this(context,(android.util.AttributeSet)null);

    }

    @Override
    @org.jetbrains.annotations.NotNull
    protected android.support.v7.widget.RecyclerView createRefreshableView(@org.jetbrains.annotations.NotNull android.content.Context context, @org.jetbrains.annotations.Nullable android.util.AttributeSet attrs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        com.renrono.acg.video.widget.VideoRecyclerView recyclerView = new com.renrono.acg.video.widget.VideoRecyclerView(context, attrs);
        recyclerView.setId(R.id.recycler_view);
        return recyclerView;
    }

    private HashMap viewCache;

    public MainVideoRecyclerView(@org.jetbrains.annotations.NotNull android.content.Context context, @org.jetbrains.annotations.Nullable android.util.AttributeSet attrs) {
        super(context, attrs);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
