/*
 * Checks a response Wrapper and throws ApiException with the server's message and code for
 * anything but 200, so RxJava carries the failure down the error path. A 401 is also reported to
 * Analytics before the throw.
 */
package com.renrono.acg.video.net;

import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.stats.Analytics;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class ResponseConsumer<T> implements Consumer<T> {
    @Override
    public void accept(@NonNull T t) throws Exception {
        // T must be a Wrapper, otherwise this cast throws ClassCastException.
        Wrapper result = (Wrapper) t;

        if (result != null && result.code == 200) {
            return;
        } else {
            // code不为200时统一抛出异常
            if (result != null && result.code == 401) {
                Analytics.reportTokenLoss(result.message);
            }

            throw new ApiException(result.message, result.code);
        }
    }
}
