/*
 * Shows a small popup for one content item with two actions: toggle following its author, or mark
 * the item as not liked. Clicking "not like" sends a request whose result is ignored, posts the
 * content id on the bus and closes the popup. The follow toggle needs both a login token and a
 * Content with an author. It reports analytics, sends the new follow value, and on success posts
 * the author uid and updates FocusCache. A Content given at construction is required for the
 * follow action; with only an id that action does nothing.
 */
package com.renrono.acg.video.util;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.model.AuthorUidHolder;
import com.renrono.acg.video.model.ContentIdHolder;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.focus.FocusCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SubscribePopup implements View.OnClickListener {

    private BaseActivity activity;
    private BaseFragment page;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView cancelView;
    private TextView notLikeView;
    private long contentId;
    private Content content;

    public SubscribePopup(BaseActivity activity, BaseFragment page, Content content) {
        // Delegates setup to the id constructor, then keeps the Content so the follow action can
        // reach its author.
        this(activity, page, content.contentId);
        this.content = content;
    }

    public SubscribePopup(BaseActivity activity, BaseFragment page, long contentId) {
        this.contentId = contentId;
        popupView = LayoutInflater.from(activity).inflate(R.layout.pop_mysubscribe, null);
        cancelView = popupView.findViewById(R.id.subscribe_cancel_tv);
        notLikeView = popupView.findViewById(R.id.not_like_tv);
        // Created non-focusable, then made focusable and outside-touchable below, with a
        // background so touches outside can close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        cancelView.setOnClickListener(this);
        notLikeView.setOnClickListener(this);
        this.activity = activity;
        this.page = page;
    }

    public void show() {
        // Placed 100 px right and down from the top-left of the activity's decor view, with no
        // gravity.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 100, 100);
    }

    public void showAsDropDown(ImageView view) {
        popupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscribe_cancel_tv:
                Author author = content != null ? content.author : null;
                if(author != null) {
                    toggleSubscribe(author);
                }
                break;
            case R.id.not_like_tv:
                // The request is sent and the content id is posted right away, without waiting for
                // the server reply; the case then falls into default, which only breaks.
                sendDislike();
                RxBus.getInstance().post(new ContentIdHolder(contentId));
            default:
                break;
        }
    }

    private void sendDislike() {
        // Sends the content id with two empty strings; both the reply and any error are ignored,
        // and the popup closes at once.
        activity.addDisposable(RetrofitClient.getApiService().postCharge(UserManager.getInstance().getToken(), System.currentTimeMillis(),contentId,"","")
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(@NonNull Wrapper<String> wrapper) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));
        dismiss();
    }


    private void toggleSubscribe(final Author author) {
        String token = UserManager.getInstance().getToken();
        // Without a token the login page opens and no request or analytics are sent.
        if (TextUtils.isEmpty(token)) {
            Router.getRouterApi().openLogin(activity.getPageName());
            return;
        }

        // The new value flips the current one: 1 becomes 0, and any other value becomes 1.
        final int focus = author.focus == 1 ? 0 : 1;
        String pageName = "";
        // The fragment's page name wins; the activity's is used only when no fragment was given.
        if (page != null) {
            pageName = page.getPageName();
        } else if (activity != null) {
            pageName = activity.getPageName();
        }
        Analytics.reportAuthorFocus(author, contentId, pageName, focus);
        EventReporter.reportAuthorFocus(author, pageName, focus);
        // Callbacks are moved to the main thread because they dismiss the popup and post UI
        // events.
        activity.addDisposable(RetrofitClient.getApiService().postPersonalFocus(token, System.currentTimeMillis(), author.uid, focus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<String>>() {
                    @Override
                    public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                        super.accept(wrapper);
                        // Worked out from author.focus the same way as focus above.
                        final int result = author.focus == 1 ? 0 : 1;
                        dismiss();
                        RxBus.getInstance().post(new AuthorUidHolder(author.uid));
                        FocusCache.getInstance().setFocus(author.uid, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dismiss();
                        // Retrying on success runs the whole toggle again, recomputing the target
                        // from author.focus; on failure the login page opens.
                        ErrorHandler.handleError(activity, throwable, new ErrorHandler.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                toggleSubscribe(author);
                            }

                            @Override
                            public void onFailure() {
                                Router.getRouterApi().openLogin(activity.getPageName());
                            }
                        });
                    }
                }));
    }
}
