/*
 * Extends the feed adapter so that each bound content card logs an exposure event and opens its
 * video page when tapped. queueReport builds the exposure records. They are sent at once, or,
 * while reporting is off, buffered until setReportEnabled(true) flushes them in bind order. The
 * other public methods edit the shared items list by content id or author uid and notify the
 * RecyclerView so only the affected rows redraw, except removeByAuthor, which refreshes
 * everything.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.model.ContentExposureInfo;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.util.VideoNavigator;
import com.renrono.acg.video.video.ActivityUtils;
import com.renrono.acg.video.viewholder.BaseViewHolder;
import com.renrono.acg.video.viewholder.DescHolder;
import com.renrono.acg.video.viewholder.FlexImageHolder;
import com.renrono.acg.video.viewholder.FlexSixImageHolder;
import com.renrono.acg.video.viewholder.ImageStripHolder;
import com.renrono.acg.video.viewholder.OneImageViewHolder;
import com.renrono.acg.video.viewholder.SingleIconHolder;
import com.renrono.acg.video.viewholder.ThreeIconHolder;
import com.renrono.acg.video.viewholder.ThreeImageViewHolder;
import com.renrono.acg.video.viewholder.VideoViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends FeedAdapter {
    /**
     * Starts false, so exposures from the first binds are held in pendingReports until a caller
     * turns reporting on.
     */
    private boolean reportEnabled = false;
    private List<ContentExposureInfo> pendingReports = new ArrayList<>();
    public ContentAdapter(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        // Only turning reporting on flushes the buffer; turning it off keeps it. The list is
        // replaced after sending so each record goes out once.
        if (reportEnabled && pendingReports != null && pendingReports.size()>0) {
            for(ContentExposureInfo reportInfo : pendingReports) {
                Analytics.reportContentExposure(reportInfo);
            }
            pendingReports = new ArrayList<>();
        }
    }

    @Override
    public void bindItem(BaseViewHolder<ListItem> holder, final int position) {
        super.bindItem(holder, position);
        // For these card holders the item at this position is cast to ContentItem, so it must be
        // one. Other holder types get only the base binding, with no exposure or click handling.
        if ((Object) holder instanceof OneImageViewHolder
                || (Object) holder instanceof ThreeImageViewHolder
                || (Object) holder instanceof SingleIconHolder
                || (Object) holder instanceof DescHolder
                || (Object) holder instanceof VideoViewHolder2
                || (Object) holder instanceof ThreeIconHolder
                || (Object) holder instanceof ImageStripHolder
                || (Object) holder instanceof FlexImageHolder
                || (Object) holder instanceof FlexSixImageHolder) {
            final Content content = ((ContentItem) items.get(position)).getContent();
            // Runs on every bind, so each rebind of a card, for example after notifyItemChanged,
            // queues another exposure.
            queueReport(content, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((Object) holder instanceof VideoViewHolder2) {
                        ActivityUtils.setSkipPreview(true);
                    }
                    // Uses the holder's current adapter position, not the bound one, because rows
                    // can shift after binding through removeContentById or removeByAuthor.
                    openContent(content, holder.getAdapterPosition());
                }
            });
        }
    }

    private void queueReport(Content content, int position) {
        if (content != null) {
            // The page name comes from the listener when one is set; otherwise it comes from the
            // context, which is then cast to BaseActivity.
            String pageName ="";
            if(listener != null){
                pageName = listener.getPageName();
            }else {
                if (context != null) {
                    pageName = ((BaseActivity)context).getPageName();
                }
            }

            final ContentExposureInfo reportInfo = new ContentExposureInfo();
            reportInfo.contentId = content.contentId;
            reportInfo.title = content.title;
            reportInfo.contentType = content.type;
            // type and tag are the adapter's channel fields, recorded as the channel id and name.
            reportInfo.channelId = type;
            reportInfo.channelName = tag;
            reportInfo.position = position;
            if(content.author != null){
                reportInfo.authorId = content.author.uid;
                reportInfo.authorName = content.author.name;
            }
            reportInfo.requestId = content.requestId;
            reportInfo.algoVersion = content.algoVersion;
            reportInfo.pageName = pageName;
            if (reportEnabled) {
                Analytics.reportContentExposure(reportInfo);
            } else {
                pendingReports.add(reportInfo);
            }
        }
    }


    /**
     * Logs the click, then navigates. fromPageName is taken only from the listener, so with no
     * listener the video page gets an empty origin even when the activity supplies a page name for
     * the event.
     */
    private void openContent(Content content, int position) {
        String pageName = "";
        if(listener != null){
            pageName = listener.getPageName();
        }else {
            if (context != null && context instanceof BaseActivity) {
                pageName = ((BaseActivity)context).getPageName();
            }
        }
        EventReporter.reportContentClick(content.type, tag, pageName);
        String fromPageName = "";
        if(listener != null){
            fromPageName = listener.getPageName();
        }
        VideoNavigator.openVideoPage(context, content, type ,tag, fromPageName);
    }



    /**
     * Removes only the first item whose content id matches and animates that single removal;
     * returns false when nothing matches or the list is empty.
     */
    public boolean removeContentById(long contentId) {
        if(items != null && items.size()>0){
            for(int i=0; i<items.size();i++){
                ListItem listItem = items.get(i);
                if(listItem instanceof ContentItem){
                    Content content = ((ContentItem)listItem).getContent();
                    if(content.contentId == contentId) {
                        items.remove(i);
                        notifyItemRemoved(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only raises counts: with a stored 10, a new value of 12 updates the row but 8 does nothing.
     * Every matching row is updated, each one rewrapped in a new ContentItem and redrawn.
     */
    public void updateViewCount(long contentId, int viewCount){
        if(items != null && items.size()>0){
            for(int i=0; i<items.size();i++) {
                ListItem listItem = items.get(i);
                if (listItem instanceof ContentItem) {
                    Content content = ((ContentItem) listItem).getContent();
                    if (content.contentId == contentId) {
                        if(content.viewCount < viewCount) {
                            content.viewCount = viewCount;
                            items.set(i, ContentItem.of(content));
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    public void removeByAuthor(long uid) {
        if(items != null && items.size()>0){
            // Deletes from a copy while scanning the original, so indices in the loop never shift;
            // the copy then becomes items and the whole list is redrawn.
            List<ListItem> list = new ArrayList<>();
            list.addAll(items);
            for(int i=0; i<items.size();i++){
                ListItem listItem = items.get(i);
                if(listItem instanceof ContentItem){
                    Author content = ((ContentItem)listItem).getContent().author;
                    if(content != null && content.uid == uid) {
                        list.remove(listItem);
                    }
                }
            }
            items = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<ListItem> holder, final int position) {
        // Every bind goes through bindItem so the exposure and click handling applies.
        BaseViewHolder<ListItem> viewHolder = (BaseViewHolder<ListItem>) holder;
        bindItem(viewHolder, position);
    }
}
