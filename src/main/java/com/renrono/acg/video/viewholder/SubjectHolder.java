/*
 * Binds a subject card: a title, a cover image and a whole-card click that opens the subject's
 * action value through the router and reports the click to both reporters. The action text is set
 * once in the constructor. Each bind with non-null data also reports a card exposure.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Subject;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.widget.SubscribeTextView;

public class SubjectHolder extends BaseViewHolder<ContentItem> {
    private TextView titleView;
    private ImageView coverView;
    private SubscribeTextView subscribeView;

    public SubjectHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        coverView = (ImageView) itemView.findViewById(R.id.card_iv);
        subscribeView = (SubscribeTextView) itemView.findViewById(R.id.click_tv);
        subscribeView.setText(activity.getString(R.string.look_detail));
    }

    @Override
    public void bind(final ContentItem data) {
        if (data != null) {
            titleView.setText(data.getContent().title);
            final Subject subject = data.getContent().subject;
            ImageLoader.loadIfActive(imageRequester, activity, subject.imageUrl, coverView);
            // The listener is replaced on every bind with non-null data, so it captures that
            // bind's data and subject, and after such a rebind clicks go to the current card.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.openUrl(subject.actionValue);
                    Analytics.reportCardClick(data.getContent().contentId, -1L, "activity");
                    EventReporter.reportCardClick(data.getContent().contentId, "activity");
                }
            });
            // Exposure is reported on each bind, so binding the same item again reports it again.
            Analytics.reportCardExposure(data.getContent().contentId, "activity");
        }
    }
}
