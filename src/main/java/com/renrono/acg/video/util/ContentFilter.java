/*
 * Drops list items whose content type code is not in an accepted set and passes every other kind
 * of item through unchanged and in order. The list method and the single-item method use different
 * sets: the list accepts fifteen codes, and the single item accepts only eight of them.
 */
package com.renrono.acg.video.util;

import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ContentFilter {

    // 只保留支持展示的内容类型，非内容条目原样保留
    public static List<ListItem> filterContentList(List<ListItem> items) {
        // Null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (items == null || items.size() == 0)
            return null;

        List<ListItem> originListItems = new ArrayList<ListItem>();
        for (ListItem item : items) {
            if (item instanceof ContentItem) {
                ContentItem contentItem = (ContentItem) item;
                Content content = contentItem.getContent();
                // Worked case: for [header, content of type 206, content of type 208] the result
                // is [header, content of type 206]. The header passes because it is not a
                // ContentItem.
                if (content.type == 101
                        || content.type == 201
                        || content.type == 202
                        || content.type == 205
                        || content.type == 204
                        || content.type == 203
                        || content.type == 301
                        || content.type == 401
                        || content.type == 209
                        || content.type == 206
                        || content.type == 207
                        || content.type == 503
                        || content.type == 502
                        || content.type == 504
                        || content.type == 501
                        ) {
                    originListItems.add(item);
                }
            } else {
                originListItems.add(item);
            }
        }

        return originListItems;
    }

    /**
     * Returns the item itself when it is kept and null when it is dropped, and a non-content item
     * is always returned. Type 206 is dropped here even though filterContentList keeps it, because
     * this check accepts only 101, 201 to 205, 301 and 401.
     */
    public static ListItem filterContent(ListItem item) {
        if (item == null)
            return null;
        if (item instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) item;
            Content content = contentItem.getContent();
            if (content.type != 101
                    && content.type != 201
                    && content.type != 202
                    && content.type != 205
                    && content.type != 204
                    && content.type != 203
                    && content.type != 301
                    && content.type != 401
                    ) {
                return null;
            }
        }

        return item;
    }
}
