/*
 * Pulls the payload out of a Wrapper, turning a null payload into an ApiException.
 */
package com.renrono.acg.video.net;

import com.renrono.acg.video.bean.Wrapper;

/**
 * 解析和提取Http返回的数据结果，调用时抛出ApiException需要Rxjava进行错误处理
 */
public class ResultUnwrapper<T> {
    private ResultUnwrapper() {
    }

    public static ResultUnwrapper create() {
        return new ResultUnwrapper();
    }

    public T unwrap(Wrapper<T> wrapper) {
        if (wrapper.data == null) {
            // The empty message keeps ErrorHandler.handleError from toasting, and the wrapper's
            // code is kept even when it is 200.
            throw new ApiException("", wrapper.code);
        }

        return wrapper.data;
    }
}
