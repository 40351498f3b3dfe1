/*
 * Renders one notification row in a user message list. The row shows a summary title built from
 * the last actor's name, a relative date, a content snippet, a cover, up to four stacked avatars
 * and a new-message marker. Avatars are fetched as bitmaps through Glide and passed to the
 * multi-avatar view only after every bitmap requested by the latest bind has arrived. The delete
 * button posts a SortHolder and the row posts an ItemIdHolder on the RxBus, each with the adapter
 * position; the row click also opens a content detail URL and reports analytics. The message field
 * is shared by bind, both click listeners and getContentText.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.UserMessageVO;
import com.renrono.acg.video.item.UserMessageItem;
import com.renrono.acg.video.model.ItemIdHolder;
import com.renrono.acg.video.model.SortHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.DateUtils;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.widget.CircleMultiImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHolder extends BaseViewHolder<UserMessageItem> {

    /**
     * Kept as a field so the click listeners read the message from the latest bind, and so
     * getContentText can reach its titles.
     */
    private UserMessageVO message;

    /**
     * Marks which bitmap list belongs to the latest bind; Glide callbacks from an earlier bind
     * compare against it and leave the view alone.
     */
    private List<Bitmap> avatarList;

    private ImageView newIv;
    private ImageView contentIv;
    private TextView contentTv;
    private CircleMultiImageView avatarIvs;
    private TextView descTv;
    private TextView dateTv;

    public MessageViewHolder(View view) {
        super(view);
        avatarIvs = view.findViewById(R.id.msg_user_avatar_ivs);
        newIv = view.findViewById(R.id.msg_new_iv);
        contentIv = view.findViewById(R.id.msg_content_iv);
        descTv = view.findViewById(R.id.msg_desc_tv);
        contentTv = view.findViewById(R.id.msg_content_tv);
        dateTv = view.findViewById(R.id.msg_date_tv);
    }

    @Override
    public void bind(UserMessageItem item) {
        if (item == null)
            return;
        message = item.getMessage();
        // The third argument is the avatar URL list size, not the count; buildTitle uses it to
        // decide whether a count appears.
        descTv.setText(buildTitle(message.lastName, message.count, message.bitmapList.size(), message.type));
        dateTv.setText(DateUtils.getFriendlyDate(message.lastDate, imageRequester.getActivity()));
        contentTv.setText(getContentText(message.type));
        loadCover(message.coverBitmap);
        // Caps the number of avatar loads at four, at the count, and at the number of available
        // URLs. For example, count 7 with 5 URLs loads 4, and count 2 with 5 URLs loads 2.
        int min = Math.min(Math.min(message.count, message.bitmapList.size()), 4);
        // A fresh list is created per bind, so late results from an earlier bind land in that
        // bind's own list.
        final ArrayList<Bitmap> list = new ArrayList<>();
        avatarList = list;
        for (int i = 0; i < min; i++) {
            String bitmap = message.bitmapList.get(i);
            loadBitmap(list, bitmap, i, min);
        }
        newIv.setVisibility(message.hasNew ? View.VISIBLE : View.GONE);
        // Listeners are reassigned on each bind, and getAdapterPosition is read at click time, so
        // the posted position matches the row's current place.
        itemView.findViewById(R.id.msg_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getInstance().post(new SortHolder(getAdapterPosition()));
            }
        });
        itemView.findViewById(R.id.msg_item_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A contentType of 101 or 301 selects the video detail path, and any other value
                // selects the graphics path. The ids and message type are turned into strings by
                // concatenation, and "message" is passed as the channel source.
                Router.openUrl(String.format("acg://com.renrono.acg/%s?contentId=%s&channel_source=%s&msg_type=%s&danmu_id=%s",
                        (message.contentType == 101 || message.contentType == 301)
                                ? "contentDetail_video" : "contentDetail_graphics",
                        message.contentId + "", "message", message.type + "", message.danmuId + ""));
                Analytics.reportNewsClick(message.type);
                EventReporter.reportNewsClick(message.type);
                // Only messages flagged as new post an ItemIdHolder with the row's position.
                if (message.hasNew) {
                    RxBus.getInstance().post(new ItemIdHolder(getAdapterPosition()));
                }
            }
        });
    }

    /**
     * A non-empty cover URL loads through loadIfActive; an empty or null URL goes to the loadImage
     * overload that takes only the requester and the view.
     */
    private void loadCover(String coverBitmap) {
        if (!TextUtils.isEmpty(coverBitmap)) {
            ImageLoader.loadIfActive(imageRequester, activity, coverBitmap, contentIv);
        } else {
            ImageLoader.loadImage(imageRequester, contentIv);
        }
    }

    /**
     * Names longer than five characters are cut to four characters plus "...", so "abcdefg"
     * becomes "abcd..." while "abcde" stays whole. A space follows, then an optional count, then
     * the action text for the message type. An empty name yields an empty title with no action
     * text.
     */
    private String buildTitle(String lastName, int count, int bitmapListsize, int msgType) {
        String actionText = "";
        if (TextUtils.isEmpty(lastName)) {
            actionText = "";
        } else {
            StringBuffer result = new StringBuffer();
            if (lastName.length() > 5) {
                result.append(lastName.substring(0, 4)).append("...");
            } else {
                result.append(lastName);
            }
            result.append(" ");
            // No count is shown when there is at most one avatar URL or when the type is 3. With
            // exactly four URLs the message count is used, so count 12 shows 12; with two or three
            // URLs the URL list size is shown.
            if (bitmapListsize <= 1 || 3 == msgType) {
            } else if (bitmapListsize == 4) {
                result.append(String.format(imageRequester.getActivity().getString(R.string.fragment_usercenter_msg_count), count));
            } else {
                result.append(String.format(imageRequester.getActivity().getString(R.string.fragment_usercenter_msg_count), bitmapListsize));
            }
            result.append(getActionText(msgType));
            actionText = result.toString();
        }
        return actionText;
    }

    /**
     * Inserts each bitmap at its own slot. If earlier slots have not arrived yet, add(position)
     * throws IndexOutOfBoundsException and the bitmap is appended instead, so the order then
     * follows arrival order. For example, with a total of 3, slot 2 arriving first into an empty
     * list ends up at index 0.
     */
    private void loadBitmap(final List<Bitmap> list, String url, final int position, final int total) {
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        try {
                            list.add(position, bitmap);
                        } catch (Exception e) {
                            list.add(bitmap);
                        }
                        // The view is updated only when all requested bitmaps are present and this
                        // list still belongs to the latest bind. A failed load never calls
                        // onResourceReady, so in that case the avatars stay unset for that bind.
                        if (total == list.size() && list == avatarList) {
                            avatarIvs.setImageBitmaps(list);
                        }
                    }
                });
    }

    /**
     * Maps message types 1 to 4 to the content-like, danmaku-like, danmaku-reply and
     * content-danmaku strings; any other type yields an empty string.
     */
    private String getActionText(int msgType) {
        String actionText = "";
        if (1 == msgType) {
            actionText = imageRequester.getActivity().getString(R.string.fragment_usercenter_content_like);
        } else if (2 == msgType) {
            actionText = imageRequester.getActivity().getString(R.string.fragment_usercenter_danmu_like);
        } else if (3 == msgType) {
            actionText = imageRequester.getActivity().getString(R.string.fragment_usercenter_danmu_reply);
        } else if (4 == msgType) {
            actionText = imageRequester.getActivity().getString(R.string.fragment_usercenter_content_danmu);
        }
        return actionText;
    }

    /**
     * Types 1 and 4 show the content title inside 《》 brackets, types 2 and 3 show the danmaku
     * text, and any other type shows an empty string. The method reads the message field, so it
     * must run after bind has set that field.
     */
    private String getContentText(int msgType) {
        String contentTitle = "";
        if (1 == msgType) {
            contentTitle = "《" + message.contentTitle + "》";
        } else if (2 == msgType) {
            contentTitle = message.danmuContent;
        } else if (3 == msgType) {
            contentTitle = message.danmuContent;
        } else if (4 == msgType) {
            contentTitle = "《" + message.contentTitle + "》";
        }
        return contentTitle;
    }

}
