package com.renrono.acg.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void videoListComesPageByPageFromTheBackend() {
        Wrapper<List<ContentRecommend>> first = RetrofitClient.getApiService().getVideoList(1).blockingFirst();

        assertEquals(200, first.code);
        assertEquals(3, first.data.size());
        ContentRecommend video = first.data.get(0);
        assertEquals(1, video.contentId);
        assertEquals("http://127.0.0.1/media/v1.mp4", video.video.url);
        assertEquals("Studio Kumo", video.author.name);
        assertEquals("mecha", video.tags.get(0).name);
        assertTrue(RetrofitClient.getApiService().getVideoList(2).blockingFirst().data.isEmpty());
    }
}
