/*
 * Renders a tag card with a name, a background image and a subscribe toggle. Tapping the card
 * opens a search for the tag. Tapping the toggle sends the user to login when there is no token;
 * otherwise it flips tag.own, updates the label at once and sends the new value to the server. An
 * RxBus subscription to LoginRequest, held in loginDisposable, resets the label to not-subscribed
 * when a login event arrives with an empty token. That subscription is created in the constructor,
 * renewed on attach and disposed on detach.
 */
package com.renrono.acg.video.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.TagCardItem;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.RoundImageView;
import com.renrono.acg.video.widget.SubscribeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TagViewHolder2 extends BaseViewHolder<TagCardItem> {
    private TextView tagName;
    private RoundImageView tagBackground;
    private SubscribeTextView subscribeView;
    /**
     * Subscription to LoginRequest events. At most one is live, because refreshSubscribeState
     * disposes the old one first, and the field is null after the view detaches.
     */
    private Disposable loginDisposable;

    public TagViewHolder2(View itemView) {
        super(itemView);

        this.tagName = itemView.findViewById(R.id.tag_name_tv);
        this.tagBackground = itemView.findViewById(R.id.tag_bg_iv);
        this.subscribeView = itemView.findViewById(R.id.click_tv);

        // Subscribing here as well as on attach means a holder is listening before its first
        // attach.
        refreshSubscribeState();

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refreshSubscribeState();
                // A logout while detached was not heard, so it is read from the session here.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    subscribeView.setAddText(0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Disposing on detach stops an off-screen holder from receiving login events; the
                // attach callback subscribes again.
                if (loginDisposable != null) {
                    loginDisposable.dispose();
                    loginDisposable = null;
                }
            }
        });
    }

    @Override
    public void bind(final TagCardItem item) {
        if (item != null) {
            final Tag tag = item.getTag();

            if (tag != null) {
                this.tagName.setText(tag.name);

                // The label follows tag.own, where 0 is the state that the logout paths force.
                this.subscribeView.setAddText(tag.own);

                ImageLoader.loadIfActive(this.imageRequester, this.activity, tag.image, this.tagBackground);

                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search is keyed by the tag name and id with tag_card as the source;
                        // the remaining arguments are passed as -1, empty strings or true.
                        Router.getRouterApi().openSearch(tag.name, (int) tag.id, -1, "", -1, "", -1, "tag_card", true);

                        Analytics.reportCardClick(item.getId(), tag.id, "tag");
                        EventReporter.reportCardClick(item.getId(), "tag");
                    }
                });

                this.subscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = UserManager.getInstance().getToken();

                        if (TextUtils.isEmpty(token)) {
                            // Request code 1 identifies the login result for the activity; the tag
                            // is not toggled in this branch.
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                        } else {
                            // Flips the flag: 0 becomes 1 and any other value becomes 0. For
                            // example, own 1 leads to updateTag(token, id, 0).
                            if (tag.own == 0) {
                                tag.own = 1;
                            } else {
                                tag.own = 0;
                            }

                            Analytics.reportAddTagClick((int) tag.id, tag.name, "tag_card", tag.own);
                            EventReporter.reportAddTagClick(tag.name, "tag_card", tag.own);

                            // The label is updated from the local flag before the server call is
                            // made.
                            subscribeView.setAddText(tag.own);

                            // The request runs on the io scheduler and its result is delivered on
                            // the main thread. The disposable is handed to the activity to manage.
                            activity.addDisposable(RetrofitClient.getApiService().updateTag(token, (int) tag.id, tag.own).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Wrapper<String>>() {
                                @Override
                                public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                                    super.accept(wrapper);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                }
                            }));
                        }
                    }
                });
            }
        }
    }

    /***
     * 刷新关注状态
     */
    public void refreshSubscribeState() {
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        // The consumer only acts on LoginRequest events whose token is empty, resetting the label
        // to 0.
        loginDisposable = RxBus.getInstance().eventsOnMain(LoginRequest.class)
                .subscribe(new Consumer<LoginRequest>() {
                    @Override public void accept(@NonNull LoginRequest request) throws Exception {
                        if (TextUtils.isEmpty(request.token) && null != subscribeView) {
                            subscribeView.setAddText(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }
}
