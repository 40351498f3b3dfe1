/*
 * Opens one content's video. onCreate reads the content id, algorithm version and channel from the
 * intent extras, or from the route's query when the intent carries a contentId parameter. It
 * builds VideoFragment from them and marks it visible, then closes itself on any MarkerSeven
 * posted to RxBus.
 */
package com.renrono.acg.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrono.acg.video.R;
import com.renrono.acg.video.fragment.VideoFragment;
import com.renrono.acg.video.model.MarkerSeven;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.AppConstants;

import io.reactivex.functions.Consumer;

/**
 * One content's video page: hosts VideoFragment in its "details" mode for the content id it is
 * given as an extra, or as the contentId parameter of its route. The fragment is shown to the
 * user from the start (it plays only when told it is visible), and its back button (MarkerSeven)
 * closes the page.
 */
public class VideoActivity extends BaseActivity {

    @Override
    public void trackPage() {
        setPageName("Page_video_details");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // After recreation the fragment manager restores the fragment, so only a first creation
        // adds one. The bus subscription below is made either way.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Defaults when extras are missing: content 0, algorithm version null, channel -1.
            long contentId = intent.getLongExtra(AppConstants.contentContentIdKey, 0);
            String algoVersion = intent.getStringExtra(AppConstants.algoVersionKey);
            int channelId = intent.getIntExtra(AppConstants.contentChannelIdKey, -1);
            Uri data = intent.getData();
            // A route with contentId replaces all three values, and its algoVersion and channel
            // come from the query alone. A route without a channel therefore gives -1 even if an
            // extra was set. contentId must parse as a long.
            if (data != null && !TextUtils.isEmpty(data.getQueryParameter("contentId"))) {
                contentId = Long.parseLong(data.getQueryParameter("contentId"));
                algoVersion = data.getQueryParameter(AppConstants.algoVersionKey);
                String channel = data.getQueryParameter(AppConstants.contentChannelIdKey);
                channelId = TextUtils.isEmpty(channel) ? -1 : Integer.parseInt(channel);
            }
            VideoFragment fragment = VideoFragment.newInstance(contentId, getSourcePage(), algoVersion,
                    channelId, true, "details");
            getSupportFragmentManager().beginTransaction().replace(R.id.video_container, fragment).commit();
            // commit runs later, so this flag is set on the instance before the fragment is
            // attached.
            fragment.setVisibleToUser(true);
        }
        // Any MarkerSeven posted on the bus, whoever posts it, finishes this page; the
        // subscription goes to addDisposable with the others.
        addDisposable(RxBus.getInstance().eventsOnMain(MarkerSeven.class).subscribe(new Consumer<MarkerSeven>() {
            @Override
            public void accept(MarkerSeven event) throws Exception {
                finish();
            }
        }));
    }
}
