/*
 * Exercises FeedAdapter inside a real RecyclerView hosted by a minimal activity. The tests cover
 * which holder class each item type yields and what it binds, where rows land around a trailing
 * footer, which items count as duplicates, and how unknown view types fall back. setUp builds a
 * fresh activity, list and adapter for every test. createAndBind mimics the list itself: it asks
 * the adapter for the view type at a position, creates a holder of that type, then binds that
 * position. Beans are filled field by field or parsed from JSON with Gson.
 */
package com.renrono.acg.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Banner;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.ContentVideo;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.item.AuthorCardItem;
import com.renrono.acg.video.item.BannerItem;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.FooterItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullContentItem;
import com.renrono.acg.video.item.TagCardItem;
import com.renrono.acg.video.item.VideoItem;
import com.renrono.acg.video.viewholder.AuthorViewHolder;
import com.renrono.acg.video.viewholder.BannerViewHolder;
import com.renrono.acg.video.viewholder.BaseViewHolder;
import com.renrono.acg.video.viewholder.NullTipViewHolder;
import com.renrono.acg.video.viewholder.RawViewHolder;
import com.renrono.acg.video.viewholder.TagViewHolder2;
import com.renrono.acg.video.viewholder.VideoViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    /**
     * An activity subclass whose trackPage does nothing, so hosting the adapter records no page
     * views during these tests.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        public void trackPage() {
        }
    }

    private HostActivity activity;
    private RecyclerView list;
    private FeedAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FeedAdapter(activity);
        // Attaching the adapter to a list that has a layout manager gives createViewHolder a real
        // parent to inflate rows into.
        list.setAdapter(adapter);
    }

    private BaseViewHolder<ListItem> createAndBind(int position) {
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points. They
        // run the adapter's own create and bind code the way a live list would.
        BaseViewHolder<ListItem> holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static final Gson GSON = new Gson();

    private static Author author(String json) {
        return GSON.fromJson(json, Author.class);
    }

    private static Content content(long id) {
        Content content = new Content();
        content.contentId = id;
        // Every content built here shares type 201, so only the id tells the rows apart.
        content.type = 201;
        return content;
    }

    @Test
    public void mixedFeedCreatesAndBindsEachRowsHolder() {
        ContentRecommend recommend = new ContentRecommend();
        // Gson's fromJson reads leniently, so unquoted keys and single-quoted values parse. Width
        // and height are given as strings.
        recommend.video = GSON.fromJson("{url:'http://127.0.0.1/clip.mp4',width:'1280',height:'720'}", ContentVideo.class);
        Author author = author("{uid:7,name:'Mika',desc:'draws every day'}");
        Tag tag = new Tag();
        tag.id = 3;
        tag.name = "mecha";
        Banner banner = new Banner();
        banner.id = 1;
        banner.image = "http://127.0.0.1/banner.png";
        // Five rows in a fixed order: video, author card, tag card, banner and empty-content tip.
        // Positions 0 to 4 below therefore each map to one holder class.
        adapter.appendAll(Arrays.asList(VideoItem.create(recommend), AuthorCardItem.create(1, author, activity, null),
                TagCardItem.create(2, tag, 0, activity, null), BannerItem.of(Collections.singletonList(banner)),
                NullContentItem.of(4)));

        assertEquals(VideoViewHolder.class, createAndBind(0).getClass());
        BaseViewHolder<ListItem> authorRow = createAndBind(1);
        assertEquals(AuthorViewHolder.class, authorRow.getClass());
        assertEquals("Mika", text(authorRow, R.id.vh_author_nickname_tv));
        assertEquals("draws every day", text(authorRow, R.id.vh_author_describe_tv));
        BaseViewHolder<ListItem> tagRow = createAndBind(2);
        assertEquals(TagViewHolder2.class, tagRow.getClass());
        assertEquals("mecha", text(tagRow, R.id.tag_name_tv));
        assertEquals(BannerViewHolder.class, createAndBind(3).getClass());
        BaseViewHolder<ListItem> emptyRow = createAndBind(4);
        assertEquals(NullTipViewHolder.class, emptyRow.getClass());
        // The empty row binds the find-fragment tip string, not a text from the item.
        assertEquals(activity.getString(R.string.null_content_tips_for_find_fragment), text(emptyRow, R.id.null_tip_tv));
    }

    private static String text(BaseViewHolder<ListItem> holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsAddedWhileAFooterShowsLandBeforeIt() {
        // The assertions fix the resulting order as content 1, content 3, content 2, footer. A row
        // added while the loading footer shows goes before it, and insertItem at getItemCount() -
        // 1 lands at index 1.
        adapter.addItem(ContentItem.of(content(1)));
        adapter.showLoading();
        adapter.addItem(ContentItem.of(content(2)));
        adapter.insertItem(adapter.getItemCount() - 1, ContentItem.of(content(3)));
        List<ListItem> items = adapter.getItems();
        assertEquals(4, items.size());
        assertEquals(3, ((ContentItem) items.get(1)).getContent().contentId);
        assertTrue(items.get(3) instanceof FooterItem);

        // showEndFooter(0) is expected to leave an empty-content row last and no loading footer.
        // List.contains compares with a new FooterItem through equals, not identity.
        adapter.showEndFooter(0);
        assertTrue(items.get(items.size() - 1) instanceof NullContentItem);
        assertFalse(items.contains(FooterItem.create()));
        // Three rows remain after removing the first: content 3, content 2 and the end row.
        adapter.removeItemAt(0);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void itemsOfOneLayoutWithKeyZeroCountAsTheSameRow() {
        ListItem a = AuthorCardItem.create(1, author("{uid:1}"), activity, null);
        ListItem b = AuthorCardItem.create(2, author("{uid:2}"), activity, null);
        adapter.appendAll(Arrays.asList(a, b));
        // An author with no uid still matches, because cards of this layout share key zero and so
        // compare as the same row.
        assertTrue(adapter.containsItem(AuthorCardItem.create(3, author("{}"), activity, null)));

        // Since a and b compare equal, removeItem(b) removes the first match, a, and the survivor
        // at position 0 is b with id 2.
        adapter.removeItem(b);
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, ((AuthorCardItem) adapter.getItem(0)).getId());
        // appendFiltered drops rows whose key is already listed: content 1 is new, the key-0 author is not
        assertEquals(1, adapter.appendFiltered(Arrays.<ListItem>asList(ContentItem.of(content(1)),
                AuthorCardItem.create(4, author("{}"), activity, null))));
    }

    @Test
    public void unknownLayoutsAndFailingItemsFallBackToTheRawHolder() {
        // A content item with no bean is added straight to the item list. Its view type, like that
        // of position 5 past the end, must be the vh_null fallback rather than an exception.
        adapter.getItems().add(ContentItem.of(null));
        assertEquals(R.layout.vh_null, adapter.getItemViewType(0));
        assertEquals(R.layout.vh_null, adapter.getItemViewType(5));
        assertEquals(RawViewHolder.class, adapter.createViewHolder(list, R.layout.vh_null).getClass());
        // vh_unlike_select is a real layout with no dedicated holder here, and it too yields
        // RawViewHolder.
        assertEquals(RawViewHolder.class, adapter.createViewHolder(list, R.layout.vh_unlike_select).getClass());
    }
}
