/*
 * Shows that ResponseConsumer.accept passes a Wrapper only when its code is 200, and otherwise
 * throws an ApiException carrying the code and message, which RxJava hands to the error consumer.
 * Both calls subscribe blockingly, so seen is filled in order: first the error from the logged-out
 * profile call, then the size of the video list.
 */
package com.renrono.acg.video.net;

import static org.junit.Assert.assertEquals;

import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.usercenter.MeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseConsumerTest extends MeTestSupport {

    @Test
    public void only200PassesAndOtherCodesBecomeApiExceptions() {
        final List<Object> seen = new ArrayList<>();
        RetrofitClient.getApiService().getPersonalInfo("", System.currentTimeMillis())
                .blockingSubscribe(new ResponseConsumer<Wrapper<UserDetail>>() {
                    @Override
                    public void accept(Wrapper<UserDetail> w) throws Exception {
                        // super.accept throws for a non-200 wrapper, so the add below runs only on
                        // success.
                        super.accept(w);
                        seen.add(w);
                    }
                }, seen::add);
        RetrofitClient.getApiService().getVideoList(1)
                .blockingSubscribe(new ResponseConsumer<Wrapper<List<ContentRecommend>>>() {
                    @Override
                    public void accept(Wrapper<List<ContentRecommend>> w) throws Exception {
                        super.accept(w);
                        seen.add(w.data.size());
                    }
                }, seen::add);

        // Two entries show that each call reached exactly one of its consumers.
        assertEquals(2, seen.size());
        ApiException e = (ApiException) seen.get(0);
        assertEquals(401, e.getCode());
        assertEquals("not logged in", e.getMessage());
        assertEquals(3, seen.get(1));
    }
}
