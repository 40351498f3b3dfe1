/*
 * Shows one video comment as an avatar plus text, with the text color taken from the comment's
 * timeline field. The color is the fourth comma-separated field of that string; the code falls
 * back to white when that field is missing or cannot be parsed.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.item.VideoCommentItem;
import com.renrono.acg.video.util.ImageLoader;

public class CommentViewHolder extends BaseViewHolder<VideoCommentItem> {

    private TextView commentTv;
    private ImageView avatarIv;

    public CommentViewHolder(View view) {
        super(view);
        commentTv = view.findViewById(R.id.video_comment_tv);
        avatarIv = view.findViewById(R.id.video_avatar_iv);
    }

    @Override
    public void bind(VideoCommentItem item) {
        Danmuku comment = item.getComment();
        ImageLoader.loadNoTransform(imageRequester, activity, comment.avatar, avatarIv);
        commentTv.setText(comment.content);
        // Color.parseColor throws IllegalArgumentException for a value that is not a valid color,
        // and the catch then uses the white color resource instead.
        try {
            commentTv.setTextColor(Color.parseColor(parseTextColor(comment.timeline)));
        } catch (Exception e) {
            commentTv.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Returns the fourth comma-separated field, so "a,b,c,#FF0000" yields "#FF0000". Empty input
     * or fewer than four fields yields white. The field is not trimmed, so a space around it makes
     * parseColor fail and triggers the fallback.
     */
    private String parseTextColor(String timeline) {
        if (TextUtils.isEmpty(timeline)) {
            return "#FFFFFF";
        } else {
            String[] split = timeline.split(",");
            if (split.length >= 4) {
                return split[3];
            } else {
                return "#FFFFFF";
            }
        }
    }
}
