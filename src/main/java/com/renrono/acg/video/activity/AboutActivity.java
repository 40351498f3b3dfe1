/*
 * Shows the about screen: it sets the title-bar title and fills in the version label. It also puts
 * a long-press listener on the icon, which takes no action.
 */
package com.renrono.acg.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;

public class AboutActivity extends BaseActivity {
    @Override
    public void trackPage() {
        setPageName("Page_about");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initLoadingHelper();
        // Through BaseActivity.showLoading this sets the TitleBar title text. No progress
        // indicator is shown.
        showLoading(getString(R.string.fragment_usercenter_about_video));
        // Calls this class's own private readSourcePage, not the base one. It runs after
        // setContentView because it looks up views in that layout.
        readSourcePage();
    }

    private void readSourcePage() {
        TextView versionTv = (TextView) findViewById(R.id.about_version_tv);
        versionTv.setText("1.0.1");
        findViewById(R.id.icon_iv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false reports the long press as unhandled, so the listener has no
                // effect.
                return false;
            }
        });
    }

}
