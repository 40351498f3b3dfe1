package com.renrono.acg.video.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renrono.acg.video.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PageActivity extends BaseActivity {
        @Override
        public void trackPage() {
        }

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setPageName("page_base_test");
        }
    }

    @Test
    public void screenStartsWithItsSourcePageAndUmengSession() {
        Intent intent = new Intent().putExtra("source.page", "Page_find");
        ActivityController<PageActivity> controller =
                Robolectric.buildActivity(PageActivity.class, intent).setup();
        PageActivity activity = controller.get();

        assertEquals("Page_find", activity.getSourcePage());
        assertEquals("page_base_test", activity.getPageName());
        assertTrue(activity.isPageResumed());
        assertTrue(MobclickAgent.getResumedPages().contains(PageActivity.class.getName()));

        controller.pause();
        assertTrue(!MobclickAgent.getResumedPages().contains(PageActivity.class.getName()));
    }
}
