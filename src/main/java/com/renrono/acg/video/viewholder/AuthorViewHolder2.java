/*
 * Fills an author profile header from the item's author: the avatar goes through the image loader,
 * and the name, description and three counts are set as text. Each count is abbreviated by
 * CountFormatter and followed by a localized suffix string for fans, likes or articles.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.AuthorHeaderItem;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;

public class AuthorViewHolder2 extends BaseViewHolder<AuthorHeaderItem> {

    private ImageView avatarIv;
    private TextView nicknameTv;
    private TextView introduceTv;
    private TextView fansTv;
    private TextView likeTv;
    private TextView articleTv;

    public AuthorViewHolder2(View view) {
        super(view);
        avatarIv = view.findViewById(R.id.user_avatar_iv);
        nicknameTv = view.findViewById(R.id.user_nickname_tv);
        introduceTv = view.findViewById(R.id.user_introduce_tv);
        fansTv = view.findViewById(R.id.author_fans_tv);
        likeTv = view.findViewById(R.id.author_like_tv);
        articleTv = view.findViewById(R.id.author_article_tv);
    }

    @Override
    public void bind(AuthorHeaderItem item) {
        // The author is dereferenced with no null check, so bind requires the item to carry an
        // author.
        Author author = item.getAuthor();
        ImageLoader.loadNoTransform(imageRequester, activity, author.avatar, avatarIv);
        nicknameTv.setText(author.name);
        introduceTv.setText(author.desc);
        // The suffix is concatenated directly after the formatted number with no separator, so any
        // spacing must come from the suffix string itself.
        fansTv.setText(CountFormatter.formatCount(activity, author.fans) + activity.getString(R.string.common_fans));
        likeTv.setText(CountFormatter.formatCount(activity, author.likeCount) + activity.getString(R.string.common_hot));
        articleTv.setText(CountFormatter.formatCount(activity, author.contentCount) + activity.getString(R.string.common_article));
    }

}
