/*
 * Wraps a list of Banner beans as a single list entry drawn with the vh_banner layout. The private
 * constructor makes of the only way to build one, and the id and key overrides both return the
 * constant 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Banner;

import java.util.List;

public class BannerItem extends ListItem {

    private List<Banner> banners;

    private BannerItem(List<Banner> banners) {
        this.banners = banners;
    }

    public static BannerItem of(List<Banner> banners) {
        return new BannerItem(banners);
    }

    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_banner;
    }
}
