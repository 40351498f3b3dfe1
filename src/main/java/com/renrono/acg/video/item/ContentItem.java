/*
 * Wraps one Content bean as a list entry whose layout is chosen from the content's type code. It
 * also carries two view-state flags, expanded and highlighted, which start false and change only
 * through their setters.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;

public class ContentItem extends ListItem {

    private Content content;

    /**
     * Starts false, and setExpanded is the only member that writes it.
     */
    private boolean expanded = false;

    private boolean highlighted = false;

    /**
     * The constructor is protected, so a subclass can call it, while other callers go through of.
     */
    protected ContentItem(Content content){
        this.content = content;
    }

    public static ContentItem of(Content content){
        return new ContentItem(content);
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Content getContent() {
        return content;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    /**
     * Uses the content's contentId as the key and falls back to 0 when content is null. A
     * null-content item then shares its key with the items here that return a fixed 0.
     */
    @Override
    public long getItemKey() {
        return content == null ? 0 : content.contentId;
    }

    /**
     * Maps content.type to a layout through a chain of equality tests, and several codes share a
     * layout. For example, type 401 matches the first test and gets vh_content_graphic just as 201
     * does, and 101 and 301 both get vh_content_video. Any unlisted code, such as 0, falls through
     * to vh_null.
     */
    @Override
    public int getLayoutRes() {

        System.out.println();

        if(content.type == 201 || content.type == 401){
            return R.layout.vh_content_graphic;
        } else if(content.type == 202){
            return R.layout.vh_content_small_image;
        } else if(content.type == 205){
            return R.layout.vh_content_more_image;
        } else if(content.type == 204){
            return R.layout.vh_content_text;
        } else if(content.type == 101 || content.type == 301){
            return R.layout.vh_content_video;
        } else if(content.type == 203){
            return R.layout.vh_content_three_image;
        } else if(content.type == 207){
            return R.layout.vh_content_one_and_three;
        } else if(content.type == 206){
            return R.layout.vh_content_six;
        } else if(content.type == 209){
            return R.layout.vh_content_nine;
        } else if(content.type == 504){ //广告
            return R.layout.vh_content_advertise;
        } else if(content.type == 503){ //推荐专题
            return R.layout.vh_content_subject;
        } else if(content.type == 502){// 推荐用户
            return R.layout.vh_content_authors;
        } else if(content.type == 501){// 热门话题
            return R.layout.vh_content_tags;
        } else {
            return R.layout.vh_null;
        }

    }
}
