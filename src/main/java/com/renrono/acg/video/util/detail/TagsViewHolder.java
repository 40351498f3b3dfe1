/*
 * Shows a content's tags as reusable views in a flexbox layout, and makes each tag with a real id
 * open a search. bind() reuses existing children by index and inflates new views only when there
 * are more tags than children. It then hides surplus children. As a result, the layout's child
 * count grows to the largest tag list seen and never shrinks.
 */
package com.renrono.acg.video.util.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;

import java.util.List;

public class TagsViewHolder {

	private FlexboxLayout tagsLayout;
	private BaseActivity activity;

	public TagsViewHolder(View content, BaseActivity activity) {
		this.activity = activity;
		tagsLayout = (FlexboxLayout) content.findViewById(R.id.tag_fbl);
	}

	public int getHeight()
	{
		int spacing = tagsLayout.getPaddingBottom();
		int height = tagsLayout.getMeasuredHeight() + spacing + tagsLayout.getPaddingTop();
		return height;
	}

	public void bind(final ContentDetail content)
	{
		final List<Tag> tags = content.tags;
		// A null or empty tag list hides the whole layout and leaves the old children as they are.
		if (tags == null || tags.size() <= 0) {
			tagsLayout.setVisibility(View.GONE);
			return;
		} else {
			tagsLayout.setVisibility(View.VISIBLE);
		}

		int tagCount = tagsLayout.getChildCount();
		for (int i = 0, max = tags.size(); i < max; i++) {
			final Tag tag = tags.get(i);
			View child;
			// Example: 3 existing children and 5 tags reuse children 0 to 2 and inflate two more.
			// With 5 children and 3 tags, children 3 and 4 are hidden below.
			if (i + 1 <= tagCount) {
				child = tagsLayout.getChildAt(i);
				child.setVisibility(View.VISIBLE);
			} else {
				child = LayoutInflater.from(activity).inflate(R.layout.detail_tag_item, null);
				tagsLayout.addView(child);
			}
			TextView text = (TextView) child.findViewById(R.id.tag_tv);
			text.setText(tag.name);
			// The name stored on the view is read back in the click handler as the search keyword.
			child.setTag(tag.name);
			// A tag with id -1 gets no new listener, so a reused child keeps any listener that an
			// earlier bind set on it.
			if (tag.id != -1) {
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						String resource = activity == null ? "" : activity.getPageName();
						Author author = content.author;
						// Without an author, the search receives uid -1 and an empty display name.
						long uid = -1;
						String displayName = "";
						if (author != null) {
							uid = author.uid;
							displayName = author.name;
						}

						Router.getRouterApi().openSearch((String) v.getTag(), (int) tag.id, uid, displayName, content.contentId, content.title, content.type, resource, true);
						RxBus.getInstance().post(new ContentActionHolder("tag"));
					}
				});
			}

		}

		if (tagCount > tags.size()) {
			for (int i = tags.size(); i < tagCount; i++) {
				View child = tagsLayout.getChildAt(i);
				child.setVisibility(View.GONE);
			}
		}
	}
}
