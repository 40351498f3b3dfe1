/*
 * Groups local images and videos under one name. The add methods append to the lists and create a
 * list first if it is null, so a folder built with null lists still accepts items.
 */
package com.renrono.acg.video.bean;

import java.util.ArrayList;

/**
 * A named group of local images or videos, as MediaFolderLoader lists them.
 */
public class Folder {
    public String name;
    public ArrayList<Image> images;
    public ArrayList<LocalVideo> videos;

    /**
     * The one-argument constructor starts with two empty lists.
     */
    public Folder(String name) {
        this(name, new ArrayList<Image>(), new ArrayList<LocalVideo>());
    }

    public Folder(String name, ArrayList<Image> images, ArrayList<LocalVideo> videos) {
        this.name = name;
        this.images = images;
        this.videos = videos;
    }

    public void addImage(Image image) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public void addVideo(LocalVideo video) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.add(video);
    }
}
