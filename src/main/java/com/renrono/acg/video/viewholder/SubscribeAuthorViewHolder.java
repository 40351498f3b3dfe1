/*
 * Builds a row of subscribed-author avatars from scratch on each bind. The row holds as many 34dp
 * avatars with 10dp margins as fit the screen, minus one slot, followed by a "more" link that
 * opens the subscription page. Each avatar opens its author's page.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.AuthorsItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ImageLoader;

import java.util.List;

public class SubscribeAuthorViewHolder extends BaseViewHolder<AuthorsItem> {
    private LinearLayout authorContainer;
    private RelativeLayout authorLayout;

    public SubscribeAuthorViewHolder(View itemView) {
        super(itemView);
        authorLayout= itemView.findViewById(R.id.mysubscribe_author_rl);
        authorContainer=itemView.findViewById(R.id.mysubscribe_author_ll);
    }

    @Override
    public void bind(AuthorsItem item) {
        List<Author> authors = item.getAuthors();
        if (authors == null || authors.size()==0) {
            return;
        }
        // Old avatar and link views are removed first because every bind adds new ones.
        authorContainer.removeAllViews();

        //总的宽度
        int totalWidth= DeviceUtils.getScreenWidth(activity);
        int paramWidth=DeviceUtils.dpToPx(activity,34);
        int paramMargin=DeviceUtils.dpToPx(activity,10);
        // showAuthor is the number of avatar slots that fit the screen. At density 3 on a 1080px
        // screen, each slot is 102 + 30 = 132px, so 1080 / 132 = 8.
        int showAuthor=totalWidth/(paramWidth+paramMargin);
        // One LayoutParams instance is shared by all the avatar ImageViews.
        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(paramWidth, paramWidth);
        paramsImg.leftMargin = paramMargin;
        LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTxt.leftMargin = paramMargin;
        paramsTxt.rightMargin = paramMargin;
        for(int i=0;i<authors.size();i++){
            Author author = authors.get(i);
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(paramsImg);
            ImageLoader.loadNoTransform(imageRequester,activity,author.avatar, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener reads the uid of the author captured in its own loop
                    // iteration.
                    long uid = author.uid;
                    Router.getRouterApi().openAuthor(uid, activity.getPageName());
                }
            });
            authorContainer.addView(imageView);
            // With showAuthor 8, the link is added after avatar index 6 (seven avatars) and the
            // loop stops. If the list has fewer than showAuthor - 1 authors, every avatar is shown
            // and no link appears.
            if (i==showAuthor-2){
                TextView textView = new TextView(activity);
                textView.setLayoutParams(paramsTxt);
                Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                textView.setTypeface(typeface);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                textView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
                textView.setText(activity.getResources().getString(R.string.common_more));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getRouterApi().openMySubscribe(activity.getPageName());
                    }
                });
                authorContainer.addView(textView);
                break;
            }
        }
    }
    private void showAuthors(List<Author> authors){

    }
}
