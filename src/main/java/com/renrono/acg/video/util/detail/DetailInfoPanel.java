/*
 * Binds a content detail's view count, relative creation time and a report button into views found
 * under a shared container. It also reports the height of the time row so a caller can lay out
 * around it. The constructor only looks up views, and the report button does nothing until bind
 * has run.
 */
package com.renrono.acg.video.util.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.util.DateUtils;
import com.renrono.acg.video.util.ReportPopup;

public class DetailInfoPanel {
    private LinearLayout timeLayout;
    private TextView timeView, likeView;
    private ImageView reportView;
    /**
     * Built lazily on the first report click and then reused for every later click on this panel.
     */
    private ReportPopup reportPopup;

    private BaseActivity activity;

    public DetailInfoPanel(View containerView, BaseActivity activity) {
        timeLayout = containerView.findViewById(R.id.detail_time_ll);
        timeView = containerView.findViewById(R.id.time_tv);
        likeView = containerView.findViewById(R.id.like_tv);
        reportView = containerView.findViewById(R.id.report_iv);

        this.activity = activity;
    }

    public void bind(final ContentDetail detail) {
        likeView.setText("" + detail.viewCount);
        timeView.setText(DateUtils.getFriendlyTime(detail.createTime, activity));
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReport(detail);
            }
        });
    }

    private void showReport(ContentDetail detail) {
        if (reportPopup == null) {
            reportPopup = new ReportPopup(activity, detail);
        }
        reportPopup.showAtCenter(reportView);
    }

    /**
     * Measured height plus top and bottom padding, e.g. 48 + 8 + 8 = 64 px; before the layout has
     * been measured, only the padding is counted.
     */
    public int getContentHeight() {
        return timeLayout.getMeasuredHeight() + timeLayout.getPaddingTop() + timeLayout.getPaddingBottom();
    }
}
