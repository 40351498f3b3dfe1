/*
 * Backs a RecyclerView feed with one list of ListItem objects, where each item's layout resource
 * id doubles as its view type and picks the holder class built in onCreateViewHolder. Incoming
 * items pass through ContentFilter before they are stored, and appendFiltered also drops items
 * whose key already appears in the list. Two flags, set by showLoading and showEndFooter, mark
 * that the last element is a footer (a FooterItem while loading, a NullContentItem at the end), so
 * the add and insert methods place new items in front of it. clearItems resets both flags along
 * with the list. Every holder gets this adapter and the fragment listener when it is created.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.item.FooterItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullContentItem;
import com.renrono.acg.video.util.ContentFilter;
import com.renrono.acg.video.viewholder.AdViewHolder;
import com.renrono.acg.video.viewholder.AuthorDetailViewHolder;
import com.renrono.acg.video.viewholder.AuthorRecommendViewHolder;
import com.renrono.acg.video.viewholder.AuthorViewHolder;
import com.renrono.acg.video.viewholder.AuthorViewHolder2;
import com.renrono.acg.video.viewholder.AuthorListViewHolder;
import com.renrono.acg.video.viewholder.AuthorsViewHolder;
import com.renrono.acg.video.viewholder.ArticleViewHolder;
import com.renrono.acg.video.viewholder.BannerViewHolder;
import com.renrono.acg.video.viewholder.BarrageViewHolder;
import com.renrono.acg.video.viewholder.BaseViewHolder;
import com.renrono.acg.video.viewholder.BlankViewHolder;
import com.renrono.acg.video.viewholder.CommentViewHolder;
import com.renrono.acg.video.viewholder.ContentRecommendViewHolder;
import com.renrono.acg.video.viewholder.ContentTypeViewHolder;
import com.renrono.acg.video.viewholder.DescHolder;
import com.renrono.acg.video.viewholder.DetailViewHolder;
import com.renrono.acg.video.viewholder.EmptyViewHolder;
import com.renrono.acg.video.viewholder.EmptyViewHolder2;
import com.renrono.acg.video.viewholder.EmptyViewHolder3;
import com.renrono.acg.video.viewholder.FlexImageHolder;
import com.renrono.acg.video.viewholder.FlexSixImageHolder;
import com.renrono.acg.video.viewholder.FooterViewHolder;
import com.renrono.acg.video.viewholder.GraphicViewHolder;
import com.renrono.acg.video.viewholder.HeaderViewHolder;
import com.renrono.acg.video.viewholder.HotTagsFlexViewHolder;
import com.renrono.acg.video.viewholder.HotTagsViewHolder;
import com.renrono.acg.video.viewholder.ImageSelectViewHolder;
import com.renrono.acg.video.viewholder.ImageStripHolder;
import com.renrono.acg.video.viewholder.ImageViewHolder;
import com.renrono.acg.video.viewholder.LoadingViewHolder;
import com.renrono.acg.video.viewholder.MessageViewHolder;
import com.renrono.acg.video.viewholder.MonthViewHolder;
import com.renrono.acg.video.viewholder.MySubscribeViewHolder;
import com.renrono.acg.video.viewholder.NullTipViewHolder;
import com.renrono.acg.video.viewholder.OneImageViewHolder;
import com.renrono.acg.video.viewholder.PlaceholderViewHolder;
import com.renrono.acg.video.viewholder.PlaceholderViewHolder2;
import com.renrono.acg.video.viewholder.RawViewHolder;
import com.renrono.acg.video.viewholder.SearchAuthorViewHolder;
import com.renrono.acg.video.viewholder.SearchHistoryViewHolder;
import com.renrono.acg.video.viewholder.SearchMoreViewHolder;
import com.renrono.acg.video.viewholder.SearchTabAuthorViewHolder;
import com.renrono.acg.video.viewholder.SingleIconHolder;
import com.renrono.acg.video.viewholder.SpacerViewHolder;
import com.renrono.acg.video.viewholder.SpaceViewHolder;
import com.renrono.acg.video.viewholder.SubjectHolder;
import com.renrono.acg.video.viewholder.SubscribeAuthorViewHolder;
import com.renrono.acg.video.viewholder.SubscribePromptViewHolder;
import com.renrono.acg.video.viewholder.SubscribePromptViewHolder2;
import com.renrono.acg.video.viewholder.TagListHolder;
import com.renrono.acg.video.viewholder.TagListViewHolder;
import com.renrono.acg.video.viewholder.TagViewHolder;
import com.renrono.acg.video.viewholder.TagViewHolder2;
import com.renrono.acg.video.viewholder.ThreeIconHolder;
import com.renrono.acg.video.viewholder.ThreeImageViewHolder;
import com.renrono.acg.video.viewholder.TitleViewHolder;
import com.renrono.acg.video.viewholder.TitleViewHolder2;
import com.renrono.acg.video.viewholder.TypeIconHolder;
import com.renrono.acg.video.viewholder.UserCenterViewHolder;
import com.renrono.acg.video.viewholder.UserFuncViewHolder;
import com.renrono.acg.video.viewholder.VideoViewHolder;
import com.renrono.acg.video.viewholder.VideoViewHolder2;
import com.renrono.acg.video.viewholder.WeekViewHolder;
import com.renrono.acg.video.viewholder.YearViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<ListItem>> {

    protected Context context;
    /**
     * Holds the content items plus, when a flag is set, a trailing footer. replaceAll stores the
     * list it gets back from ContentFilter, and getItems hands out this same list, so changes made
     * through that reference reach the adapter without any notify call.
     */
    protected List<ListItem> items;
    private LayoutInflater inflater;
    /**
     * True while a FooterItem is expected last; showLoading and showEndFooter each clear the other
     * flag before setting their own, so after either call at most one flag is true.
     */
    private boolean showingLoading = false;
    /**
     * True while a NullContentItem made from showEndFooter's total is expected as the last
     * element.
     */
    private boolean showingEnd = false;

    protected int type;
    protected String tag;

    /**
     * Passed to each holder as its image requester; it stays null when the one-argument
     * constructor is used.
     */
    protected BaseFragment listener;

    /**
     * The list starts empty and both footer flags start false; the inflater is taken once from
     * context and reused for every holder.
     */
    public FeedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }


    public FeedAdapter(Context context , BaseFragment listener){
        this(context);
        this.listener = listener;
    }

    /**
     * Starts from a copy of datas, removes each entry whose key is already present in items, then
     * runs the rest through ContentFilter. Entries of datas are never compared with each other, so
     * two new items sharing a key both survive: with stored keys 1 and 2 and incoming keys 2, 3,
     * 3, the list handed to the filter holds 3 and 3.
     */
    private List<ListItem> filterUnique(List<ListItem> datas) {
        List<ListItem> uniqueData = new ArrayList<>();
        uniqueData.addAll(datas);
        for (int i = 0; i < datas.size(); i++) {
            ListItem item = datas.get(i);
            if (!isUnique(item)) {
                uniqueData.remove(item);
            }
        }
        return ContentFilter.filterContentList(uniqueData);

    }

    /**
     * Linear scan of items comparing getItemKey with ==, so checking a batch of m items against n
     * stored ones costs m times n comparisons.
     */
    private boolean isUnique(ListItem item) {
        boolean isUnique = false;
        for (int i = 0; i < items.size(); i++) {
            if (item.getItemKey() == items.get(i).getItemKey()) {
                return isUnique;
            }
        }
        isUnique = true;
        return isUnique;
    }

    /**
     * Returns how many items were actually added after the key check and ContentFilter, which is
     * zero when every incoming item is already present or filtered out.
     */
    public int appendFiltered(List<ListItem> feeds) {
        feeds = filterUnique(feeds);
        if (feeds == null || items == null) return 0;
        // Inserts at size - 1 so the footer stays last. With a flag set and an empty list this
        // falls back to a plain addAll, as appendAll does.
        if ((showingLoading || showingEnd) && items.size() > 0) {
            items.addAll(items.size() - 1, feeds);
        } else {
            items.addAll(feeds);
        }
        notifyDataSetChanged();
        return feeds.size();
    }

    /**
     * Same placement as appendFiltered but with no key check, so items already in the list are
     * added a second time, and nothing is returned.
     */
    public void appendAll(List<ListItem> feeds) {
        feeds = ContentFilter.filterContentList(feeds);
        if (feeds == null || items == null) return;
        if (showingLoading || showingEnd) {
            if(items.size() == 0){
                items.addAll(feeds);
            }else {
                items.addAll(items.size() - 1 , feeds);
            }
        } else {
            items.addAll(feeds);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces in place without ContentFilter and without any notify call, so the row keeps its
     * old view until something else refreshes the adapter.
     */
    public void setItem(int position, ListItem item) {
        items.set(position, item);
    }

    /**
     * Goes through List.contains and so ListItem.equals, not the item key that isUnique compares.
     */
    public boolean containsItem(ListItem item) {
        return this.items.contains(item);
    }

    /**
     * The footer check compares pos with the last index of items, as insertItem does. The shift
     * is applied before filtering changes the size of feeds.
     */
    public void insertAll(int pos, List<ListItem> feeds) {
        // For example, with ten items, a flag set and pos 9, pos becomes 8 and the new items go in
        // ahead of the element at index 8; any other pos is used as given, and a pos past size
        // makes addAll throw IndexOutOfBoundsException.
        if (pos == items.size() - 1) {
            if (showingEnd || showingLoading) {
                pos = pos - 1;
            }
        }
        feeds = ContentFilter.filterContentList(feeds);
        items.addAll(pos, feeds);
        notifyDataSetChanged();
    }

    /**
     * Stores whatever list ContentFilter returns as the backing list. The loading and end flags
     * keep their values, so while a flag stays set its show method returns early and adds no
     * footer, and inserts still go in at size - 1.
     */
    public void replaceAll(List<ListItem> feeds) {
        feeds = ContentFilter.filterContentList(feeds);
        items = feeds;
        notifyDataSetChanged();
    }

    /**
     * filterContent acts as a gate: a null result rejects the item, otherwise the original item,
     * not the returned value, is stored.
     */
    public void addItem(ListItem item) {
        if (ContentFilter.filterContent(item) == null) return;
        if ((showingLoading || showingEnd) && items.size() > 0) {
            items.add(items.size() - 1, item);
        } else {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Single-item form of insertAll with the same footer shift, except the filter check runs first
     * and a rejected item leaves the list untouched.
     */
    public void insertItem(int pos, ListItem item) {
        if (ContentFilter.filterContent(item) == null) return;

        if (pos == items.size() - 1) {
            if (showingEnd || showingLoading) {
                pos = pos - 1;
            }
        }
        items.add(pos, item);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the changed row so RecyclerView rebinds that one position; an index outside
     * the list throws from List.set.
     */
    public void updateItem(int index, ListItem item) {
        if (ContentFilter.filterContent(item) == null) return;

        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Reports the exact removed position instead of a full refresh, which lets RecyclerView
     * animate the removal.
     */
    public void removeItemAt(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Removes the first element equal to item; when none matches the list is unchanged but a full
     * refresh is still sent.
     */
    public void removeItem(ListItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, hence this.items; removeAll drops every element equal to
     * one in the argument, not just the first match.
     */
    public void removeAllItems(List<ListItem> items) {
        this.items.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * The base implementation ignores payloads and calls the two-argument onBindViewHolder, so
     * partial updates also go through bindItem and rebind the whole item.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<ListItem> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * viewType is the layout id returned by getItemViewType, so each case inflates exactly that
     * layout and wraps it in its holder. The raw BaseViewHolder cast lets holders typed on other
     * item classes fit the adapter's generic type. Any id without a case, including the vh_null
     * fallback from getItemViewType, gets a vh_null view in a RawViewHolder.
     */
    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<ListItem> viewHolder;
        View view = null;
        switch (viewType) {
            case R.layout.vh_graphic_image:
                view = inflater.inflate(R.layout.vh_graphic_image, parent, false);
                viewHolder = (BaseViewHolder) new ImageViewHolder(view);
                // A holder marked non-recyclable is not returned to RecyclerView's pool for reuse
                // at another position while the flag stays false.
                viewHolder.setIsRecyclable(false);
                break;
            case R.layout.vh_null_content:
                view = inflater.inflate(R.layout.vh_null_content, parent, false);
                viewHolder = (BaseViewHolder) new NullTipViewHolder(view);
                break;
            case R.layout.vh_footer:
                view = inflater.inflate(R.layout.vh_footer, parent, false);
                viewHolder = (BaseViewHolder) new LoadingViewHolder(view);
                break;
            case R.layout.vh_null_footer:
                view = inflater.inflate(R.layout.vh_null_footer, parent, false);
                viewHolder = (BaseViewHolder) new BlankViewHolder(view);
                break;
            case R.layout.vh_graphic_title:
                view = inflater.inflate(R.layout.vh_graphic_title, parent, false);
                viewHolder = (BaseViewHolder) new TitleViewHolder(view);
                break;
            case R.layout.vh_video:
                view = inflater.inflate(R.layout.vh_video, parent, false);
                viewHolder = (BaseViewHolder) new VideoViewHolder(view);
                break;
            case R.layout.vh_graphic_text:
                view = inflater.inflate(R.layout.vh_graphic_text, parent, false);
                viewHolder = (BaseViewHolder) new GraphicViewHolder(view);
                break;
            case R.layout.vh_content_authors:
                view = inflater.inflate(R.layout.vh_content_authors, parent, false);
                viewHolder = (BaseViewHolder) new AuthorsViewHolder(view);
                break;
            case R.layout.vh_year:
                view = inflater.inflate(R.layout.vh_year, parent, false);
                viewHolder = (BaseViewHolder) new YearViewHolder(view);
                break;
            case R.layout.vh_month:
                view = inflater.inflate(R.layout.vh_month, parent, false);
                viewHolder = (BaseViewHolder) new MonthViewHolder(view);
                break;
            case R.layout.vh_week:
                view = inflater.inflate(R.layout.vh_week, parent, false);
                viewHolder = (BaseViewHolder) new WeekViewHolder(view);
                break;
            case R.layout.vh_today_header:
                view = inflater.inflate(R.layout.vh_today_header, parent, false);
                viewHolder = (BaseViewHolder) new EmptyViewHolder3(view);
                break;
            case R.layout.vh_related_author:
                view = inflater.inflate(R.layout.vh_related_author, parent, false);
                viewHolder = (BaseViewHolder) new PlaceholderViewHolder(view);
                break;
            case R.layout.vh_null_subscribe:
                view = inflater.inflate(R.layout.vh_null_subscribe, parent, false);
                viewHolder = (BaseViewHolder) new SubscribePromptViewHolder2(view);
                break;
            case R.layout.vh_nullsubscribe:
                view = inflater.inflate(R.layout.vh_nullsubscribe, parent, false);
                viewHolder = (BaseViewHolder) new HeaderViewHolder(view);
                break;
            case R.layout.vh_author_desc:
                view = inflater.inflate(R.layout.vh_author_desc, parent, false);
                viewHolder = (BaseViewHolder) new AuthorDetailViewHolder(view);
                break;
            case R.layout.vh_null_search:
                view = inflater.inflate(R.layout.vh_null_search, parent, false);
                viewHolder = (BaseViewHolder) new SubscribePromptViewHolder(view);
                break;
            case R.layout.vh_related:
                view = inflater.inflate(R.layout.vh_related, parent, false);
                viewHolder = (BaseViewHolder) new SpacerViewHolder(view);
                break;
            case R.layout.vh_extra_content:
                view = inflater.inflate(R.layout.vh_extra_content, parent, false);
                viewHolder = (BaseViewHolder) new DetailViewHolder(view);
                break;
            case R.layout.vh_null_comment:
                view = inflater.inflate(R.layout.vh_null_comment, parent, false);
                viewHolder = (BaseViewHolder) new EmptyViewHolder(view);
                break;
            case R.layout.vh_video_comment:
                view = inflater.inflate(R.layout.vh_video_comment, parent, false);
                viewHolder = (BaseViewHolder) new CommentViewHolder(view);
                break;
            case R.layout.vh_barrage:
                view = inflater.inflate(R.layout.vh_barrage, parent, false);
                viewHolder = (BaseViewHolder) new BarrageViewHolder(view);
                break;
            case R.layout.vh_null_danmu:
                view = inflater.inflate(R.layout.vh_null_danmu, parent, false);
                viewHolder = (BaseViewHolder) new FooterViewHolder(view);
                break;
            case R.layout.vh_null_item:
                view = inflater.inflate(R.layout.vh_null_item, parent, false);
                viewHolder = (BaseViewHolder) new SpaceViewHolder(view);
                break;
            case R.layout.vh_image:
                view = inflater.inflate(R.layout.vh_image, parent, false);
                viewHolder = (BaseViewHolder) new ImageSelectViewHolder(view);
                break;
            case R.layout.vh_msg_layout:
                view = inflater.inflate(R.layout.vh_msg_layout, parent, false);
                viewHolder = (BaseViewHolder) new MessageViewHolder(view);
                break;
            case R.layout.vh_author_card:
                view = inflater.inflate(R.layout.vh_author_card, parent, false);
                viewHolder = (BaseViewHolder) new AuthorViewHolder(view);
                break;
            case R.layout.vh_author_header:
                view = inflater.inflate(R.layout.vh_author_header, parent, false);
                viewHolder = (BaseViewHolder) new AuthorViewHolder2(view);
                break;
            case R.layout.vh_author_recommends:
                view = inflater.inflate(R.layout.vh_author_recommends, parent, false);
                viewHolder = (BaseViewHolder) new AuthorRecommendViewHolder(view);
                break;
            case R.layout.vh_authors:
                view = inflater.inflate(R.layout.vh_authors, parent, false);
                viewHolder = (BaseViewHolder) new SubscribeAuthorViewHolder(view);
                break;
            case R.layout.vh_user_header:
                view = inflater.inflate(R.layout.vh_user_header, parent, false);
                viewHolder = (BaseViewHolder) new UserCenterViewHolder(view);
                break;
            case R.layout.vh_find_title:
                view = inflater.inflate(R.layout.vh_find_title, parent, false);
                viewHolder = (BaseViewHolder) new TitleViewHolder2(view);
                break;
            case R.layout.vh_userfunc_cell:
                view = inflater.inflate(R.layout.vh_userfunc_cell, parent, false);
                viewHolder = (BaseViewHolder) new UserFuncViewHolder(view);
                break;
            case R.layout.vh_find_icon:
                view = inflater.inflate(R.layout.vh_find_icon, parent, false);
                viewHolder = (BaseViewHolder) new ContentTypeViewHolder(view);
                break;

            case R.layout.vh_tag_card:
                view = inflater.inflate(R.layout.vh_tag_card, parent, false);
                viewHolder = (BaseViewHolder) new TagViewHolder2(view);
                break;
            case R.layout.vh_tag_padding:
                view = inflater.inflate(R.layout.vh_tag_padding, parent, false);
                viewHolder = (BaseViewHolder) new PlaceholderViewHolder2(view);
                break;

            case R.layout.vh_search_author:
                view = inflater.inflate(R.layout.vh_search_author, parent, false);
                viewHolder = (BaseViewHolder) new SearchAuthorViewHolder(view);
                break;

            case R.layout.vh_search_delete_history:
                view = inflater.inflate(R.layout.vh_search_delete_history, parent, false);
                viewHolder = (BaseViewHolder) new SearchMoreViewHolder(view);
                break;

            case R.layout.vh_search_header:
                view = inflater.inflate(R.layout.vh_search_header, parent, false);
                viewHolder = (BaseViewHolder) new HotTagsViewHolder(view);
                break;
            case R.layout.vh_search_history:
                view = inflater.inflate(R.layout.vh_search_history, parent, false);
                viewHolder = (BaseViewHolder) new SearchHistoryViewHolder(view);
                break;
            case R.layout.vh_search_related_author:
                view = inflater.inflate(R.layout.vh_search_related_author, parent, false);
                viewHolder = (BaseViewHolder) new AuthorListViewHolder(view);
                break;

            case R.layout.vh_search_tab_author:
                view = inflater.inflate(R.layout.vh_search_tab_author, parent, false);
                viewHolder = (BaseViewHolder) new SearchTabAuthorViewHolder(view);
                break;

            case R.layout.vh_search_history_header:
                view = inflater.inflate(R.layout.vh_search_history_header, parent, false);
                viewHolder = (BaseViewHolder) new EmptyViewHolder2(view);
                break;
            case R.layout.vh_search_related_tags:
                view = inflater.inflate(R.layout.vh_search_related_tags, parent, false);
                viewHolder = (BaseViewHolder) new TagListViewHolder(view);
                break;
            case R.layout.vh_search_hot:
                view = inflater.inflate(R.layout.vh_search_hot, parent, false);
                viewHolder = (BaseViewHolder) new HotTagsFlexViewHolder(view);
                break;
            case R.layout.vh_content_more_image:
                view = inflater.inflate(R.layout.vh_content_more_image, parent, false);
                viewHolder = (BaseViewHolder) new ThreeImageViewHolder(view);
                break;
            case R.layout.vh_search_sub_tag:
                view = inflater.inflate(R.layout.vh_search_sub_tag, parent, false);
                viewHolder = (BaseViewHolder) new TagViewHolder(view);
                break;
            case R.layout.vh_content_video:
                view = inflater.inflate(R.layout.vh_content_video, parent, false);
                viewHolder = (BaseViewHolder) new VideoViewHolder2(view);
                break;
            case R.layout.vh_banner:
                view = inflater.inflate(R.layout.vh_banner, parent, false);
                viewHolder = (BaseViewHolder) new BannerViewHolder(view);
                break;
            case R.layout.vh_content_nine:
                view = inflater.inflate(R.layout.vh_content_nine, parent, false);
                viewHolder = (BaseViewHolder) new FlexImageHolder(view);
                break;
            case R.layout.vh_my_subscribe:
                view = inflater.inflate(R.layout.vh_my_subscribe, parent, false);
                viewHolder = (BaseViewHolder) new MySubscribeViewHolder(view);
                break;
            case R.layout.vh_content_three_image:
                view = inflater.inflate(R.layout.vh_content_three_image, parent, false);
                viewHolder = (BaseViewHolder) new ThreeIconHolder(view);
                break;
            case R.layout.vh_relative_author:
                view = inflater.inflate(R.layout.vh_relative_author, parent, false);
                viewHolder = (BaseViewHolder) new ContentRecommendViewHolder(view);
                break;
            case R.layout.vh_today_find_recommends:
                view = inflater.inflate(R.layout.vh_today_find_recommends, parent, false);
                viewHolder = (BaseViewHolder) new ArticleViewHolder(view);
                break;
            case R.layout.vh_content_six:
                view = inflater.inflate(R.layout.vh_content_six, parent, false);
                viewHolder = (BaseViewHolder) new FlexSixImageHolder(view);
                break;
            case R.layout.vh_content_one_and_three:
                view = inflater.inflate(R.layout.vh_content_one_and_three, parent, false);
                viewHolder = (BaseViewHolder) new ImageStripHolder(view);
                break;
            case R.layout.vh_content_advertise:
                view = inflater.inflate(R.layout.vh_content_advertise, parent, false);
                viewHolder = (BaseViewHolder) new AdViewHolder(view);
                break;
            case R.layout.vh_content_subject:
                view = inflater.inflate(R.layout.vh_content_subject, parent, false);
                viewHolder = (BaseViewHolder) new SubjectHolder(view);
                break;
            case R.layout.vh_content_tags:
                view = inflater.inflate(R.layout.vh_content_tags, parent, false);
                viewHolder = (BaseViewHolder) new TagListHolder(view);
                break;
            case R.layout.vh_content_text:
                view = inflater.inflate(R.layout.vh_content_text, parent, false);
                viewHolder = (BaseViewHolder) new DescHolder(view);
                break;
            case R.layout.vh_content_graphic:
                view = inflater.inflate(R.layout.vh_content_graphic, parent, false);
                viewHolder = (BaseViewHolder) new OneImageViewHolder(view);
                break;
            case R.layout.vh_content_title:
                view = inflater.inflate(R.layout.vh_content_title, parent, false);
                viewHolder = (BaseViewHolder) new TypeIconHolder(view);
                break;
            case R.layout.vh_content_small_image:
                view = inflater.inflate(R.layout.vh_content_small_image, parent, false);
                viewHolder = (BaseViewHolder) new SingleIconHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.vh_null, parent, false);
                viewHolder = (BaseViewHolder) new RawViewHolder(view);
                break;
        }
        // Runs for every case, including the default, so each holder receives the listener (null
        // with the one-argument constructor) and this adapter.
        viewHolder.setImageRequester(listener);
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    /**
     * Public hook called from onBindViewHolder; a subclass can override it to change how an item
     * reaches its holder.
     */
    public void bindItem(BaseViewHolder<ListItem> holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Called from onViewRecycled and forwards to the holder's onAttach when RecyclerView recycles
     * its view.
     */
    public void recycleHolder(BaseViewHolder<ListItem> holder) {
        holder.onAttach();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ListItem> holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(BaseViewHolder<ListItem> holder) {
        recycleHolder(holder);
    }

    /**
     * Does nothing while loading is already shown. Otherwise it takes out a trailing end footer,
     * clears showingEnd, sets showingLoading and makes sure a FooterItem sits last: an existing
     * last FooterItem is kept as is with no refresh sent, else the first FooterItem found
     * elsewhere is removed and a new one is appended.
     */
    public void showLoading() {
        if (!showingLoading) {
            if (showingEnd) {
                // Only a NullContentItem in the last slot is taken out; one found elsewhere in the
                // list stays.
                if (items.size() > 0 && items.get(items.size() - 1) instanceof NullContentItem) {
                    items.remove(items.size() - 1);
                }
                showingEnd = false;
            }
            showingLoading = true;
            if (items.size() > 0 && (items.get(items.size() - 1) instanceof FooterItem)) {
                return;
            } else {
                for (ListItem listItem : items) {
                    if (listItem instanceof FooterItem) {
                        // Breaking right after the removal matters: continuing a for-each over a
                        // list it has just modified would normally throw
                        // ConcurrentModificationException.
                        items.remove(listItem);
                        break;
                    }
                }
            }

            // Appended last so that the add and insert methods, which insert at size - 1 while a
            // flag is set, keep it at the end.
            items.add(FooterItem.create());
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of showLoading for the end state: it drops a trailing FooterItem, clears
     * showingLoading and makes sure a NullContentItem built from total is last. A NullContentItem
     * already in the last slot is kept with its old total, so a call with a new total does not
     * update it.
     */
    public void showEndFooter(int total) {
        if (!showingEnd) {
            if (showingLoading) {
                if (items.size() > 0 && items.get(items.size() - 1) instanceof FooterItem) {
                    items.remove(items.size() - 1);
                }
                showingLoading = false;
            }
            showingEnd = true;
            if (items.size() > 0 && (items.get(items.size() - 1) instanceof NullContentItem)) {
                return;
            } else {
                for (ListItem listItem : items) {
                    if (listItem instanceof NullContentItem) {
                        // Same early break as in showLoading, for the same reason.
                        items.remove(listItem);
                        break;
                    }
                }
            }
            items.add(NullContentItem.of(total));
            notifyDataSetChanged();
        }
    }


    /**
     * Uses the item's layout resource id as the view type. Any exception, such as a position past
     * the end or a null element, is swallowed and vh_null is returned, which onCreateViewHolder's
     * default case turns into a RawViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return items.get(position).getLayoutRes();
        } catch (Exception x) {
        }
        return R.layout.vh_null;
    }

    /**
     * Returns the live list, not a copy; a new empty list is returned only when items is null.
     */
    public List<ListItem> getItems() {
        if (items == null) return new ArrayList<>();
        return items;
    }

    /**
     * Returns null for positions at or past the end instead of throwing; a negative position still
     * throws from List.get.
     */
    public ListItem getItem(int position) {
        if (items == null || items.size() <= position) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Resets both flags as well, so the next showLoading or showEndFooter call adds its footer
     * again instead of returning early.
     */
    public void clearItems() {
        this.showingLoading = false;
        showingEnd = false;
        items.clear();
        notifyDataSetChanged();
    }

    public void setTypeAndTag(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
