/*
 * Shows a list whose first row is a user header. The header is filled first from the locally
 * stored name and avatar. When a token is present, it is then replaced by the profile fetched from
 * the API. The header sits at adapter position 0 because setupRecycler adds it before anything
 * else, and every later refresh overwrites that position. A listener registered with UserManager
 * refreshes the header when the login state changes: an empty token shows a header with no user,
 * and any other token starts a new fetch. The listener is removed again in onDestroyView.
 */
package com.renrono.acg.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.UserHeaderItem;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.SwipeItemLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MessageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Kept as a field so onDestroyView can remove the same instance that registerUserListener
     * added.
     */
    private UserManager.UserInfoListener userChangeListener;
    /**
     * Data behind the header row; it is replaced as a whole by local, remote or fallback values,
     * never merged.
     */
    private UserDetail userDetail;


    public static MessageFragment newInstance(Bundle bundle) {
        MessageFragment fragment = new MessageFragment();
        // Arguments are set only for a non-null bundle, so getArguments() stays null otherwise.
        if (null != bundle) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void trackPage() {
        setPageName("Page_usercenter");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usercenter_for_message, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        // Must run before setupRecycler, because that step builds the header from userDetail; in
        // the other order the header would be created from null.
        loadLocalUser();
        setupRecycler(view);
        registerUserListener();
        // 加载远程数据
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            loadRemoteUser();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    private void loadLocalUser() {
        userDetail = new UserDetail();
        userDetail.avatar = AppPrefs.getInstance().getUserAvatar();
        userDetail.name = AppPrefs.getInstance().getUserName();
    }

    private void setupRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.message_rv);
        // A zero change duration makes updateItem(0, ...) swap the header in place without the
        // default change animation.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        adapter = new FeedAdapter(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The header is the first item added, which is what lets every later update target
        // position 0.
        adapter.addItem(UserHeaderItem.create(userDetail));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
    }

    private void loadRemoteUser() {
        // The subscription is handed to addDisposable, and results are observed on the main thread
        // because both callbacks touch the adapter.
        addDisposable(RetrofitClient
                .getApiService()
                .getPersonalInfo(UserManager.getInstance().getToken(), System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<UserDetail>>() {
                    @Override
                    public void accept(@NonNull Wrapper<UserDetail> data) throws Exception {
                        super.accept(data);
                        // A null wrapper or a null payload leaves the existing header and
                        // userDetail untouched.
                        if (null != data && null != data.data) {
                            userDetail = data.data;
                            adapter.updateItem(0, UserHeaderItem.create(userDetail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ErrorHandler.handleError(getContext(), throwable, new ErrorHandler.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                // Runs when ErrorHandler reports success and repeats the whole
                                // request; a new error leads back into handleError.
                                loadRemoteUser();
                            }

                            @Override
                            public void onFailure() {
                                // The fallback rebuilds the header from stored preferences and
                                // also reads the description, which loadLocalUser does not.
                                userDetail = new UserDetail();
                                userDetail.name = AppPrefs.getInstance().getUserName();
                                userDetail.desc = AppPrefs.getInstance().getUserDesc();
                                userDetail.avatar = AppPrefs.getInstance().getUserAvatar();
                                adapter.updateItem(0, UserHeaderItem.create(userDetail));
                            }
                        });
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with addListener in registerUserListener; without removal the listener would keep
        // updating this fragment's adapter after its view is gone.
        UserManager.getInstance().removeListener(userChangeListener);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void registerUserListener() {
        userChangeListener = new UserManager.UserInfoListener() {
            @Override
            public void onUserInfo(LoginRequest data) {
                if (TextUtils.isEmpty(data.token)) {
                    // Logged-out state: the header gets a null user, while the userDetail field
                    // keeps its previous value.
                    adapter.updateItem(0, UserHeaderItem.create(null));
                } else {
                    loadRemoteUser();
                }
            }
        };
        UserManager.getInstance().addListener(userChangeListener);
    }
}
