/*
 * Feeds a ViewPager with one freshly inflated page per banner. Each page shows the banner image
 * and, when tapped, opens the banner's link and reports the click to two analytics trackers.
 * setBanners swaps in a new list and refreshes the pager. instantiateItem and destroyItem add and
 * remove the page view itself, and that view is also the key the pager compares in
 * isViewFromObject. The context must be an Activity, because image loading casts it to one.
 */
package com.renrono.acg.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Banner;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<Banner> banners;

    public BannerAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show up on the next pager
     * refresh.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if(container.getId() == View.NO_ID) {
            throw new IllegalStateException(
                    "ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerAdapter.BannerHolder bannerHolder = new BannerAdapter.BannerHolder();
        // A new view is inflated for every page and nothing is recycled; passing a null parent
        // means the layout's root layout params are not applied.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        bannerHolder.imageView = convertView.findViewById(R.id.image_iv);
        ImageLoader.loadIfActive(null, (Activity) context, banners.get(position).image, bannerHolder.imageView);
        // Appends the banner id and a fixed source tag as extra query parameters. For a value of
        // x?a=1 and id 7 the opened url is x?a=1&bannel_id=7&channel_source=bannel, so the value
        // is expected to already contain a query string.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入频道来源,渠道来源
                Router.openUrl(banners.get(position).value + "&bannel_id=" + banners.get(position).id + "&channel_source=bannel");
                Analytics.reportFindAllClick("banner");
                Analytics.reportFindBannerClick(banners.get(position).id, position);
                //运营位点击
                EventReporter.reportFindAllClick("banner");
                EventReporter.reportFindBannerClick(banners.get(position).id, position);
            }
        });
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


    public final class BannerHolder {
        public RoundImageView imageView;
    }

}
