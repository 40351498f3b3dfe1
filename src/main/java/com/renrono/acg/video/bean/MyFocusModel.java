/*
 * Item model for a list that shows several row types through a multi-type adapter. getItemType,
 * which MultiItemEntity requires, returns the type passed at construction so the adapter can pick
 * a layout. One constructor builds a title row and the other a row holding album contents, and
 * both record the album id.
 */
package com.renrono.acg.video.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyFocusModel implements MultiItemEntity{

    /**
     * These are the values meant for itemType, but the constructors and setItemType do not check
     * that a value is one of them.
     */
    public static final int LAYOUT_ONE = 1;

    public static final int LAYOUT_TWO = 2;

    public MyFocusModel(int itemType, int albumId, String title)
    {
        this.itemType = itemType;
        this.albumId = albumId;
        this.title = title;

    }

    public MyFocusModel(int itemType,int albumId,List<AlbumListModel.albums.contents> contents){
        this.itemType = itemType;
        this.albumId = albumId;
        this.contents = contents;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AlbumListModel.albums.contents> getContents() {
        return contents;
    }

    public void setContents(List<AlbumListModel.albums.contents> contents) {
        this.contents = contents;
    }

    private int itemType;

    private int albumId;

    /**
     * Each constructor sets only one of title or contents. The other stays null unless its setter
     * is called.
     */
    private String title;

    private List<AlbumListModel.albums.contents> contents;




    @Override
    public int getItemType() {
        return itemType;
    }
}
