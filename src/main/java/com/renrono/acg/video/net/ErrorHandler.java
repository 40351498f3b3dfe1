/*
 * Turns a failed call into a reaction chosen by its ApiException code. 418 clears both stored
 * tokens and fails, 401 hands the caller to TokenManager for a token refresh, and any other code
 * fails after an optional toast. The caller's CompletionCallback is completed either here or, for
 * 401, later by TokenManager. handleErrorCode applies the same code rules without a toast or
 * logout broadcast, and the two small helpers only toast or read the code.
 */
package com.renrono.acg.video.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrono.acg.video.model.ToggleState;
import com.renrono.acg.video.util.AppPrefs;

public class ErrorHandler {
    public interface CompletionCallback {
        void onSuccess();
        void onFailure();
    }

    public static void handleError(Context context, Throwable t, CompletionCallback completionCallback) {
        // A throwable that is not an ApiException falls through untouched, and the callback is
        // never completed for it.
        if (t instanceof ApiException) {
            ApiException e = (ApiException) t;

            String message = e.getMessage();

            if (e.getCode() == 418) {
                AppPrefs.getInstance().clearToken();
                AppPrefs.getInstance().clearRefreshToken();

                // 广播退出事件
                RxBus.getInstance().post(new ToggleState(1, false));
                RxBus.getInstance().post(new ToggleState(2, false));

                if (completionCallback != null) {
                    completionCallback.onFailure();
                }
            } else if (e.getCode() == 401) {
                // Token过期，则尝试刷新Token
                TokenManager.getInstance().refresh(completionCallback);
            } else {
                // An empty message, such as the one ResultUnwrapper throws, skips the toast but
                // still fails the callback.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                if (completionCallback != null) {
                    completionCallback.onFailure();
                }
            }
        }
    }

    // 只按错误码处理，不弹出提示
    public static void handleErrorCode(int code, CompletionCallback completionCallback) {
        if (code == 418) {
            AppPrefs.getInstance().clearToken();
            AppPrefs.getInstance().clearRefreshToken();

            if (completionCallback != null) {
                completionCallback.onFailure();
            }
        } else if (code == 401) {
            // Token过期，则尝试刷新Token
            TokenManager.getInstance().refresh(completionCallback);
        } else {
            if (completionCallback != null) {
                completionCallback.onFailure();
            }
        }
    }

    public static void showErrorToast(Context context, Throwable t) {
        if (t instanceof ApiException) {
            String message = ((ApiException) t).getMessage();
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * -1 marks any throwable that is not an ApiException.
     */
    public static int getErrorCode(Throwable t) {
        if (t instanceof ApiException) {
            return ((ApiException) t).getCode();
        } else {
            return -1;
        }
    }
}
