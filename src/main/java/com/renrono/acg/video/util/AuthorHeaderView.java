/*
 * Binds one content item to a row header that shows the author avatar, name, intro and either a
 * subscribe button or a "more" popup, plus the title, view count and an optional unlike button.
 * The constructor looks up every child view once; bindContent is then called for each item and
 * rewires visibility and listeners. The activity passed to bindContent is kept so that
 * showDetailDialog, which runs later from a click, can build the report popup. The subscribe
 * helper persists across binds and is only dropped when a highlighted item is bound.
 */
package com.renrono.acg.video.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

public class AuthorHeaderView {
    private BaseActivity activity;

    //作者头像、昵称、简介、订阅布局
    private LinearLayout authorHeaderLayout;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView introduceView;
    private SubscribeTextView subscribeView;
    private ImageView moreIconView;

    //内容标题、负反馈按钮、浏览数
    private TextView titleView;
    private ImageView unlikeIconView;
    private TextView focusView;

    private AuthorSubscribeHelper subscribeHelper;

    private SubscribePopup moreMenu;

    private ReportPopup detailDialog;
    private int tagSpacing = 0;

    /**
     * findViewById returns null for an id missing from convertView's layout, and the later setText
     * or setVisibility calls would then throw.
     */
    public AuthorHeaderView(View convertView) {
        authorHeaderLayout = convertView.findViewById(R.id.author_header_ll);
        avatarView = convertView.findViewById(R.id.avatar_iv);
        nicknameView = convertView.findViewById(R.id.nickname_tv);
        introduceView = convertView.findViewById(R.id.introduce_tv);
        subscribeView = convertView.findViewById(R.id.author_subscribe_tv);
        moreIconView = convertView.findViewById(R.id.more_iv);

        titleView = convertView.findViewById(R.id.content_title_tv);
        unlikeIconView = convertView.findViewById(R.id.content_unlike_iv);
        focusView = convertView.findViewById(R.id.content_list_focus_tv);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * The activity is stored before anything else because the unlike click handler opens its
     * dialog through this field long after binding.
     */
    public void bindContent(ContentItem item, BaseFragment fragment, BaseActivity activity) {
        this.activity = activity;

        if (item.isExpanded()) {
            this.authorHeaderLayout.setVisibility(View.GONE);
        } else {
            this.authorHeaderLayout.setVisibility(View.VISIBLE);
        }

        // content must not be null: its author is read right away, before the null check further
        // down.
        Content content = item.getContent();

        // With no author the avatar, name and intro are cleared and the subscribe and more views
        // are hidden.
        final Author author = content.author;
        if (author != null) {
            ImageLoader.loadNoTransform(fragment, activity, author.avatar, avatarView);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.reportAuthorClick(author, content.contentId, fragment, activity);
                }
            });
            nicknameView.setText(author.name);
            if (TextUtils.isEmpty(author.desc)) {
                introduceView.setText(activity.getString(R.string.common_introduce));
            } else {
                introduceView.setText(author.desc);
            }

            // Non-highlighted items get the subscribe button; the helper is created once, then
            // only given the new source id and author on later binds.
            if (!item.isHighlighted()) {
                moreIconView.setVisibility(View.GONE);
                subscribeView.setVisibility(View.VISIBLE);
                if (subscribeHelper == null) {
                    subscribeHelper = AuthorSubscribeHelper.create(activity, fragment, subscribeView);
                }
                subscribeHelper.setSourceId(content.contentId);
                subscribeHelper.bind(author);
            } else {
                // Highlighted items get a fresh popup on every bind; the click listener reads the
                // moreMenu field when clicked, so it always shows the popup of the latest bind.
                moreMenu = new SubscribePopup(activity, fragment, content);
                moreIconView.setVisibility(View.VISIBLE);
                moreIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreMenu.showAsDropDown(moreIconView);
                    }
                });
                // Dropping the helper means the next non-highlighted bind creates a new one for
                // subscribeView.
                subscribeHelper = null;
                subscribeView.setVisibility(View.GONE);
            }
        } else {
            // Every author field is cleared because rows are reused, and a previous item's avatar,
            // text and listener would otherwise remain.
            clearAvatar();
            avatarView.setOnClickListener(null);
            nicknameView.setText("");
            introduceView.setText("");
            subscribeView.setVisibility(View.GONE);
            moreIconView.setVisibility(View.GONE);
        }

        // The unlike button appears only for non-highlighted items with at least one tag.
        if (!item.isHighlighted()) {
            if (content != null && content.tags != null && content.tags.size() > 0) {
                unlikeIconView.setVisibility(View.VISIBLE);
                unlikeIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailDialog(content, author);
                    }
                });
            } else {
                unlikeIconView.setVisibility(View.GONE);
            }
        } else {
            unlikeIconView.setVisibility(View.GONE);
        }

        titleView.setText(content.title);
        // The empty-string concatenation turns the formatted count into a String for setText.
        focusView.setText(CountFormatter.formatCount(activity, content.viewCount) + "");
    }

    /**
     * Copies the fields the report popup needs into a new ContentDetail and builds a new popup on
     * every click.
     */
    private void showDetailDialog(Content content, Author author) {
        ContentDetail detail = new ContentDetail();
        detail.author = author;
        detail.contentId = content.contentId;
        detail.title = content.title;
        detail.tags = content.tags;
        detail.requestId = content.requestId;
        detail.algoVersion = content.algoVersion;

        detailDialog = new ReportPopup(activity, detail);

        // Zero marks "not yet loaded", so the dimension is read from resources only once per
        // header.
        if (tagSpacing == 0) {
            tagSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_10dp);
        }

        detailDialog.showAtCenter(unlikeIconView);
    }

    /**
     * The null fragment is cast so the call resolves to the BaseFragment overload of loadImage.
     */
    public void clearAvatar() {
        ImageLoader.loadImage((BaseFragment) null, avatarView);
    }
}
