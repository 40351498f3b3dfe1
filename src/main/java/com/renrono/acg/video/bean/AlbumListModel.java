package com.renrono.acg.video.bean;

/**
 * Album list payload; MyFocusModel keeps the contents of one album.
 */
public class AlbumListModel {

    /**
     * One album of the list.
     */
    public static class albums {

        /**
         * One content item of an album.
         */
        public static class contents {
        }
    }
}
