/*
 * Row model wrapping one Danmuku for the video comment layout. Every key is 0, so two comment rows
 * with different Danmuku values compare equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Danmuku;

public class VideoCommentItem extends ListItem {

    private Danmuku comment;

    private VideoCommentItem(Danmuku comment) {
        this.comment = comment;
    }

    public static VideoCommentItem create(Danmuku comment) {
        return new VideoCommentItem(comment);
    }

    public Danmuku getComment() {
        return comment;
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
        return R.layout.vh_video_comment;
    }
}
