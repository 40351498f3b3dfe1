/*
 * Owns the six panels of a content detail area, all built over the same root view, and fans a
 * single ContentDetail out to each of them. It exposes their heights so a caller can compute
 * positions, and it forwards playback progress to the author panel. Heights come from measured
 * views, so they only mean something after the details view has been laid out.
 */
package com.renrono.acg.video.util.detail;

import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.ContentDetail;

public class DetailPanelManager {
    private View detailsView;

    private LikePanel headerPanel;
    private TagsViewHolder descPanel;
    private DetailInfoPanel infoPanel;
    private AuthorViewHolder authorPanel;
    private SharePanel tagPanel;
    private RelatedAuthorPanel relatedPanel;

    public DetailPanelManager(BaseActivity activity) {

        // Looks the container up in the activity's own layout; the other constructor takes it from
        // the caller instead.
        detailsView = activity.findViewById(R.id.details_ll);

        headerPanel = new LikePanel(detailsView, activity);
        descPanel = new TagsViewHolder(detailsView, activity);
        infoPanel = new DetailInfoPanel(detailsView, activity);
        authorPanel = new AuthorViewHolder(detailsView, activity);
        tagPanel = new SharePanel(detailsView, activity);
        relatedPanel = new RelatedAuthorPanel(detailsView, activity);
    }

    public DetailPanelManager(View detailsView, BaseActivity activity) {

        this.detailsView = detailsView;

        headerPanel = new LikePanel(detailsView, activity);
        descPanel = new TagsViewHolder(detailsView, activity);
        infoPanel = new DetailInfoPanel(detailsView, activity);
        authorPanel = new AuthorViewHolder(detailsView, activity);
        tagPanel = new SharePanel(detailsView, activity);
        relatedPanel = new RelatedAuthorPanel(detailsView, activity);
    }

    public void bindDetail(ContentDetail contentDetail) {
        headerPanel.bind(false, contentDetail);
        descPanel.bind(contentDetail);
        infoPanel.bind(contentDetail);
        // The author panel gets only the author and the content id, not the whole detail.
        authorPanel.bind(contentDetail.author, contentDetail.contentId);
        tagPanel.setContent(contentDetail);
        if (relatedPanel != null) {
            // Related authors are fetched over the network; RelatedAuthorPanel loads only once, so
            // binding again does not fetch again.
            relatedPanel.loadRelated(contentDetail.contentId);
        }
    }

    public int getDescHeight() {
        return descPanel.getHeight();
    }

    public int getInfoHeight() {
        return infoPanel.getContentHeight();
    }

    public int getHeaderHeight() {
        return headerPanel.getHeight();
    }

    public int getRelatedHeight() {
        // Falls back to 0 when there is no related panel, so summed heights still add up.
        return null != relatedPanel ? relatedPanel.getContentHeight() : 0;
    }

    public int getDetailsHeight() {
        return detailsView.getMeasuredHeight();
    }

    public void updateProgress(long currentPosition, boolean playing) {
        if (authorPanel != null) {
            authorPanel.updateFansCount(currentPosition, playing);
        }
    }
}
