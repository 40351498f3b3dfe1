/*
 * Checks how ErrorHandler.handleError turns an ApiException code into side effects and one
 * callback outcome, counted by Outcome. Code 418 clears both stored tokens, publishes ToggleState
 * events on RxBus and reports failure. Other codes show the message as a toast. A 401 with no
 * refresh token stored fails without a retry.
 */
package com.renrono.acg.video.net;

import static org.junit.Assert.assertEquals;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.model.ToggleState;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    /** Counts the outcome each branch reports. */
    private static class Outcome implements ErrorHandler.CompletionCallback {
        int successes;
        int failures;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }

    @Test
    public void code418SignsOutAndBroadcastsTheLogout() {
        AppPrefs.getInstance().setToken("t");
        AppPrefs.getInstance().setRefreshToken("r");
        final List<Integer> toggled = new ArrayList<>();
        // Subscribed just before the call and disposed right after, so only events from this one
        // handleError are counted.
        Disposable d = RxBus.getInstance().eventsOf(ToggleState.class).subscribe(s -> toggled.add(s.getType()));
        Outcome outcome = new Outcome();

        ErrorHandler.handleError(ACGApplication.getContext(), new ApiException("login invalid", 418), outcome);
        d.dispose();

        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals("", AppPrefs.getInstance().getRefreshToken());
        // One 418 publishes exactly two ToggleState events.
        assertEquals(2, toggled.size());
        assertEquals(1, outcome.failures);
    }

    @Test
    public void otherCodesToastAnd401WithoutRefreshTokenFails() {
        Outcome outcome = new Outcome();

        ErrorHandler.handleError(ACGApplication.getContext(), new ApiException("wrong verification code", 10126), outcome);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());

        // No refresh token was stored in this test, so the 401 branch cannot refresh.
        ErrorHandler.handleError(ACGApplication.getContext(), new ApiException("token expired", 401), outcome);
        // Both calls report failure, the toast path included, and neither reports success.
        assertEquals(2, outcome.failures);
        assertEquals(0, outcome.successes);
    }
}
