/*
 * Checks RequestManager's blocking calls against the `server`. A likes request without login must
 * fail with a RequestException carrying code 401. After logging in through the API service, liking
 * content 3 and following user 202, the unwrapped results must reflect both. RequestManager's
 * calls take no token argument, so the token is handed over by storing it in AppPrefs first.
 */
package com.renrono.acg.video.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrono.acg.video.bean.AcgContent;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.common.RequestException;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest extends MeTestSupport {

    @Test
    public void likesAndFollowsCountAndComeBackUnwrapped() {
        try {
            RequestManager.getLikeContents(1).blockingGet();
            fail("likes without login");
        } catch (RequestException e) {
            assertEquals(401, e.getResponse().code);
        }

        User login = RetrofitClient.getApiService().codeLogin("13800000002", "123456").blockingFirst().data;
        AppPrefs.getInstance().setToken(login.token);
        // Only the like is posted through the raw API, so getLikeContents must return exactly that
        // content with one like. Its author shows as followed because of the followUser call.
        RetrofitClient.getApiService().postContentLike(login.token, System.currentTimeMillis(), 3, 0).blockingFirst();

        assertTrue(RequestManager.followUser(202L, true).blockingGet());
        List<AcgContent> liked = RequestManager.getLikeContents(1).blockingGet();
        assertEquals(1, liked.size());
        assertEquals(3, liked.get(0).contentId);
        assertEquals(1, liked.get(0).likeCount);
        assertEquals(1, liked.get(0).getAuthor().focus);
        assertEquals(6, RequestManager.getAuthor(202L).blockingGet().fans);
    }
}
