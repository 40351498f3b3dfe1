/*
 * Wraps a BannerViewPager. bind hands it the item's banner list, and the auto-scroll start/stop
 * and release calls are passed straight through so the owner of this holder decides when scrolling
 * runs and when the pager is released.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.BannerItem;
import com.renrono.acg.video.widget.BannerViewPager;

public class BannerViewHolder extends BaseViewHolder<BannerItem> {
    private BannerViewPager bannerPager;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerPager = (BannerViewPager) itemView.findViewById(R.id.banner_vp);
    }

    @Override
    public void bind(BannerItem item) {
        bannerPager.setData(item.getBanners());
    }

    public void startAutoScroll() {
        bannerPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        bannerPager.stopAutoScroll();
    }

    public void release() {
        bannerPager.release();
    }
}
