/*
 * Reads the device's images and mp4 videos from the media store and groups them into folders for a
 * picker. Each loader fills a flat list from a cursor, reverses it and passes it to a grouping
 * step. That step puts the full list first as an "all" folder, then adds one folder per parent
 * directory name, created the first time the name is seen. Folders are matched by name only, so
 * two directories with the same name anywhere on storage share one folder.
 */
package com.renrono.acg.video.util.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Folder;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.bean.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFolderLoader {

    public static List<Folder> loadImageFolders(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID};
        // Sorted by date added, oldest first; the reverse below puts the newest image first. Only
        // the file path column is read from each row.
        Cursor cursor = resolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED);

        ArrayList<Image> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                list.add(new Image(url));
            }
            cursor.close();
        }
        Collections.reverse(list);
        return groupImages(context, list);
    }

    public static List<Folder> loadVideoFolders(Context context) {
        ArrayList<LocalVideo> videos = new ArrayList<>();
        LocalVideo video;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};

        // Only rows whose MIME type is video/mp4 are returned, sorted by modification date with
        // the newest first.
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"},
                MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // Size is kept in whole kilobytes by integer division, e.g. 2,560,000 bytes gives
                // 2500; a negative value falls back to the file's length on disk.
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                if (size < 0) {
                    size = new File(path).length() / 1024;
                }
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                // The returned bitmap is not kept; the thumbnail path is read from the thumbnails
                // table below.
                MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), _id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                String[] thumbColumns = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                String thumbImagePath = "";
                Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{_id + ""}, null);
                // If several thumbnail rows match, the last one wins; if none match, the path
                // stays empty.
                while (thumbCursor.moveToNext()) {
                    thumbImagePath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                }
                thumbCursor.close();
                video = new LocalVideo(path, thumbImagePath, duration, size, name);
                videos.add(video);
            }
            cursor.close();
        }
        // The query already sorted newest first, so after this reverse the list runs from oldest
        // to newest modified.
        Collections.reverse(videos);
        return groupVideos(context, videos);
    }

    /**
     * 按文件夹对图片进行分组
     */
    private static ArrayList<Folder> groupImages(Context context, ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<>();

        // 首先把所有图片作为一组
        folders.add(new Folder(context.getString(R.string.activity_pick_image_all), images, null));

        // With no images, only the "all" folder is returned; the video grouping below does the
        // same.
        if (images == null || images.isEmpty()) {
            return folders;
        }

        // 对其他图片按文件夹分组
        for (Image image : images) {
            String parentFolderName = parentFolderName(image.url);
            // Paths without a parent directory are left out of the per-folder groups.
            if (!TextUtils.isEmpty(parentFolderName)) {
                Folder folder = findOrCreateFolder(parentFolderName, folders);
                folder.addImage(image);
            }
        }

        return folders;
    }

    /**
     * 按文件夹对视频进行分组
     */
    private static ArrayList<Folder> groupVideos(Context context, ArrayList<LocalVideo> videos) {
        ArrayList<Folder> folders = new ArrayList<>();

        // 首先把所有视频作为一组
        folders.add(new Folder(context.getString(R.string.activity_pick_video_all), null, videos));

        if (videos == null || videos.isEmpty()) {
            return folders;
        }

        // 对其他视频按文件夹分组
        for (LocalVideo video : videos) {
            String parentFolderName = parentFolderName(video.path);
            if (!TextUtils.isEmpty(parentFolderName)) {
                Folder folder = findOrCreateFolder(parentFolderName, folders);
                folder.addVideo(video);
            }
        }

        return folders;
    }

    /**
     * Returns the second-to-last segment of the path. For example, "/storage/DCIM/Camera/a.jpg"
     * splits into "", "storage", "DCIM", "Camera" and "a.jpg", which yields "Camera". A path with
     * no separator, or an empty path, yields "".
     */
    private static String parentFolderName(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            String[] splitResult = imgPath.split(File.separator);
            if (splitResult.length >= 2) {
                return splitResult[splitResult.length - 2];
            }
        }
        return "";
    }

    /**
     * Linear search by name over the whole list. On a miss, a new folder holding only the name is
     * appended at the end, so folders appear in the order their first file was seen.
     */
    private static Folder findOrCreateFolder(String name, List<Folder> folders) {
        if (!folders.isEmpty()) {
            for (int i = 0, size = folders.size(); i < size; i++) {
                Folder folder = folders.get(i);
                if (name.equals(folder.name)) {
                    return folder;
                }
            }
        }

        Folder newFolder = new Folder(name);
        folders.add(newFolder);
        return newFolder;
    }
}
