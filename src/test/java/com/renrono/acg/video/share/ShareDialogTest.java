/*
 * Checks what picking a channel in ShareDialog does. Each test shows the dialog for a ShareData2
 * on a plain Activity, clicks a cell of its share_grid, then inspects the shares UMShareAPI
 * recorded and the RecordRow events posted on RxBus. Whether the channel's app is installed
 * decides between a share with a record and a toast with nothing shared.
 */
package com.renrono.acg.video.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.model.RecordRow;
import com.renrono.acg.video.net.RxBus;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Activity activity;
    private TestObserver<RecordRow> records;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Share state is released first, since each test counts recorded shares from zero.
        UMShareAPI.get(activity).release();
        // Subscribed before any click, so the observer sees every record the dialog posts during
        // the test.
        records = RxBus.getInstance().eventsOf(RecordRow.class).test();
    }

    private void pickChannel(int position) {
        ShareData2 data = new ShareData2();
        data.title = "Episode 1";
        data.url = "https://app.video-service.example/share/42";
        data.itemId = 42;
        data.action = "detail_under_content";
        new ShareDialog(activity, data).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_grid);
        // No view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void sharingToWeixinSendsTheLinkAndPostsASuccessRecord() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registering the package makes the app count as installed. The Weibo test registers
        // nothing and so gets the install prompt.
        shadowOf(activity.getPackageManager()).installPackage(weixin);

        pickChannel(1); // second cell: WeChat friend

        List<ShareAction> shares = UMShareAPI.get(activity).getShares();
        assertEquals(1, shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(0).getPlatform());
        UMWeb web = (UMWeb) shares.get(0).getMedia();
        assertEquals("https://app.video-service.example/share/42", web.toUrl());
        assertEquals("Episode 1", web.getTitle());
        records.assertValueCount(1);
        RecordRow row = records.values().get(0);
        // The record holds 1 as its id and type, the data's action as its name, and the item id 42
        // in its time field.
        assertEquals(1, row.getId());
        assertEquals(1, row.getType());
        assertEquals("detail_under_content", row.getName());
        assertEquals(42, row.getTime());
    }

    @Test
    public void sharingToAMissingAppPromptsToInstallAndSharesNothing() {
        pickChannel(0); // first cell: Weibo, not installed

        assertEquals(activity.getString(R.string.need_install_weibo), ShadowToast.getTextOfLatestToast());
        assertTrue(UMShareAPI.get(activity).getShares().isEmpty());
        records.assertNoValues();
    }
}
