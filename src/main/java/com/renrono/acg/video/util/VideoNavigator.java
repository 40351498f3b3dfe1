/*
 * Opens the video screen for a content item of type 101 or 301, passing its type, id, channel,
 * source page and recommendation details as intent extras; other types do nothing.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.content.Intent;

import com.renrono.acg.video.activity.VideoActivity;
import com.renrono.acg.video.bean.Content;

/**
 * 功能：点击视频控制类
 */
public class VideoNavigator {
    public static void openVideoPage(Context context, Content content, int channelId, String channelName, String sourcePage) {
        // Any other content type returns silently without starting anything.
        if (content.type == AppConstants.ContentTypeCodes.VALUE_101 || content.type == AppConstants.ContentTypeCodes.VALUE_301) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra(AppConstants.CONTENT_TYPE_KEY, content.type);
            intent.putExtra(AppConstants.contentContentIdKey, content.contentId);
            intent.putExtra(AppConstants.contentChannelIdKey, channelId);
            intent.putExtra(AppConstants.contentChannelNameKey, channelName);

            intent.putExtra(AppConstants.sourcePageKey, sourcePage);
            intent.putExtra(AppConstants.requestIdKey, content.requestId);
            intent.putExtra(AppConstants.algoVersionKey, content.algoVersion);
            // No new-task flag is added, so the context is expected to be an Activity.
            context.startActivity(intent);
        }
    }
}
