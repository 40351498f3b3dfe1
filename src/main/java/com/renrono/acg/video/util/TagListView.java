/*
 * Fills a flex layout with clickable tag chips for one content item, showing only as many tags as
 * fit in one line's estimated width. The constructor works out a per-tag padding and a maximum
 * width once; bindTags picks the tags that fit, renders them by reusing existing child views, and
 * records the page name. A click on a chip opens search with that tag, the content's author and
 * the recorded page name.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.router.Router;

import java.util.ArrayList;
import java.util.List;

public class TagListView {
    private FlexboxLayout tagLayout;
    private Context context;
    private Paint textPaint;

    private int tagHorizontalPadding = 0;
    private int maxTagWidth = 0;
    private String pageName;

    /**
     * Per-tag extra width is 3 dp plus the left and right tag padding; the limit is screen width
     * minus 70 dp and 30 dp. The context must be a BaseActivity or the cast throws.
     */
    public TagListView(View rootView) {
        context = rootView.getContext();
        tagHorizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.spacing_3dp) + context.getResources().getDimensionPixelOffset(R.dimen.common_tag_integrate_padding_lr) +
                context.getResources().getDimensionPixelOffset(R.dimen.common_tag_integrate_padding_lr);

        maxTagWidth = DeviceUtils.getScreenWidth((BaseActivity) context) - context.getResources().getDimensionPixelOffset(R.dimen.spacing_70dp) -
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_30dp);

        // The paint exists only to measure text at the chip's 11 sp size.
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_11sp));

        tagLayout = rootView.findViewById(R.id.content_fbl);
    }

    public void bindTags(final Content content, BaseActivity activity, BaseFragment fragment) {
        List<Tag> tags = content.tags;

        // Picks a leading run of tags: stops at the first one that overflows, without trying later
        // shorter ones. With a limit of 300 and each tag 110 wide, totals 110 and 220 fit and 330
        // stops, so two tags show.
        List<Tag> visible = new ArrayList<>();
        if (tags != null && tags.size() > 0) {
            int totalWidth = 0;
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                // Tags with empty names are skipped and add no width.
                if (!TextUtils.isEmpty(tag.name)) {
                    totalWidth += textPaint.measureText(tag.name) + tagHorizontalPadding;
                    if (totalWidth > maxTagWidth) {
                        break;
                    } else {
                        visible.add(tag);
                    }
                }
            }
        }
        // Rendering happens before pageName is set, which still works because click listeners read
        // the field when clicked.
        renderTags(content, visible);

        // The fragment's name is preferred; with both null pageName keeps its value from an
        // earlier bind.
        if (fragment != null) {
            pageName = fragment.getPageName();
        } else if (activity != null) {
            pageName = activity.getPageName();
        }
    }

    /**
     * Reuses existing children in order, inflates new ones only past the current child count, and
     * hides any extras.
     */
    private void renderTags(final Content content, List<Tag> visibleTags) {
        // With no visible tags this hides every child from an earlier bind and returns early.
        if (visibleTags.size() == 0) {
            for (int i = 0; i < tagLayout.getChildCount(); i++) {
                tagLayout.getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }

        int count = tagLayout.getChildCount();

        final int size = visibleTags.size();
        for (int i = 0; i < size; i++) {
            final Tag tag = visibleTags.get(i);
            View child;
            if (i + 1 <= count) {
                child = tagLayout.getChildAt(i);
                child.setVisibility(View.VISIBLE);
            } else {
                child = LayoutInflater.from(context).inflate(R.layout.content_detail_tag_item, null);
                tagLayout.addView(child);
            }
            TextView tv_tag = child.findViewById(R.id.tag_tv);
            tv_tag.setText(tag.name);
            // The view tag holds the tag name that the click handler reads back.
            child.setTag(tag.name);
            // Tags with id -1 are shown but get no new click listener.
            if (tag.id != -1) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an author, search is opened with authorId -1 and an empty name.
                        long authorId = -1L;
                        String author = "";

                        if (content.author != null) {
                            authorId = content.author.uid;
                            author = content.author.name;
                        }

                        Router.getRouterApi().openSearch((String) v.getTag(), (int) tag.id, authorId, author,
                                content.contentId, content.title, content.type, pageName, true);
                    }
                });
            }
        }
        // Children beyond the visible count stay attached but hidden, ready for reuse.
        if (count > size) {
            for (int i = size; i < count; i++) {
                tagLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

}
