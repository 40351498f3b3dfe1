/*
 * Hosts a four-tab bottom navigation whose fragments share one container, and drives a new-user
 * red-envelope reward flow. readSourcePage builds the tab views and routes selection to selectTab.
 * initFragments adds every fragment hidden, so a switch only hides the previous fragment and shows
 * the next. onCreate either shows a permission tips dialog, whose confirm leads to
 * releaseSubscriptions, or, with all permissions granted, runs the envelope check after a delay.
 * The envelope amount stored in AppPrefs is shared state: fetchNewUserRedEnvelope saves it before
 * login, and the login listener later transfers that amount or claims directly. A successful
 * transfer or claim writes -1 and may open the wallet tab that onActivityResult left pending.
 */
package com.renrono.acg.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.VideoRedEnvelope;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.fragment.FindFragment;
import com.renrono.acg.video.fragment.MessageFragment;
import com.renrono.acg.video.fragment.VideoFragment;
import com.renrono.acg.video.fragment.WebFragment;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.model.PermissionsHandledEvent;
import com.renrono.acg.video.model.MarkerOne;
import com.renrono.acg.video.model.TabSelectedEvent;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.StatusBarTinter;
import com.renrono.acg.video.util.ToastUtil;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.permission.PermissionCallback;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.widget.PermissionTipsDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Objects;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult branches only on REQUEST_LOGIN
     * and REQUEST_RED_ENVELOPE.
     */
    public static int REQUEST_LOGIN = 1;
    public static int REQUEST_RED_ENVELOPE = 2;

    /**
     * RedEnvelopeActivity is started with REQUEST_RED_ENVELOPE_RESULT; onActivityResult has no
     * branch for it, so that result only reaches super.
     */
    public static int REQUEST_RED_ENVELOPE_RESULT = 3;
    public static int REQUEST_EXTRA = 4;

    /**
     * Created lazily by the getXFragment methods and cached here. Once initFragments has run,
     * other methods call them directly (setVisibleToUser, showRedEnvelope, loadPage) without null
     * checks.
     */
    private VideoFragment choicenessFragment;
    private FindFragment findFragment;
    private WebFragment walletFragment;
    private MessageFragment mineFragment;

    /**
     * Null until the first selectTab. It tells selectTab which fragment to hide and lets it skip a
     * repeat selection, and the login redirect selects it again.
     */
    private Tab2 currentTab;

    private LinearLayout bottomLayout;
    private TabLayout tabLayout;
    private LayoutInflater layoutInflater;

    /**
     * Holds only the logged-out envelope fetch, so it can be cancelled when a login arrives or the
     * activity is destroyed; other requests go through addDisposable.
     */
    private Disposable redEnvelopeDisposable;
    /**
     * Kept in a field so onDestroy removes the same instance that was added to UserManager.
     */
    private UserManager.UserInfoListener userChangeListener;

    /**
     * Ordinal doubles as the TabLayout position, so the constant order must match the addTab order
     * and the 0..3 cases in onTabSelected; label is the fragment tag used by initFragments.
     */
    enum Tab2 {
        CHOICENESS("CHOICENESS"),
        TODAY("TODAY"),
        WALLET("WALLET"),
        MINE("MINE");

        public final String label;

        Tab2(String label) {
            this.label = label;
        }
    }

    private PermissionTipsDialog permissionDialog;

    /**
     * Set when login returns while isNewUserAddGold is true; the first successful claim or
     * transfer clears it and opens the wallet.
     */
    private boolean pendingShowWallet = false;

    @Override
    public void trackPage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        layoutInflater = LayoutInflater.from(this);
        // Must run before the permission check: it creates choicenessFragment through
        // initFragments, and the else branch below calls setVisibleToUser on it.
        readSourcePage();

        // Confirming the dialog asks for the permissions through releaseSubscriptions; until then
        // the feed fragment stays marked not visible to the user.
        permissionDialog = new PermissionTipsDialog(this,
                new PermissionTipsDialog.PermissionListener() {
                    @Override
                    public void onConfirm() {
                        releaseSubscriptions();
                    }
                });
        // The dialog is told which of the storage and phone groups are already granted, so it can
        // reflect what is still missing.
        if (!PermissionGroups.isGranted(this, PermissionGroups.PERMISSIONS_ALL)) {
            permissionDialog.show(PermissionGroups.isGranted(this, PermissionGroups
                            .PERMISSIONS_STORAGE),
                    PermissionGroups.isGranted(this, PermissionGroups.PERMISSIONS_PHONE));
        } else {
            // With every permission granted the feed is marked visible at once, and the envelope
            // check is posted 500 ms later on bottomLayout's queue, so it runs after onCreate has
            // returned.
            choicenessFragment.setVisibleToUser(true);
            //新用户注册拆红包
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNewUserRedEnvelope();
                }
            }, 500);
        }

        // Besides the login listener, this also tints the status bar and subscribes to MarkerOne
        // events.
        registerLoginListener();
    }

    private void readSourcePage() {
        bottomLayout = findViewById(R.id.home_bottom_ll);
        tabLayout = findViewById(R.id.home_tl);
        // Each tab is added at the position equal to its Tab2 ordinal, so getTabAt(tab.ordinal())
        // in getTabView and selectWalletTab finds the matching custom view.
        tabLayout.addTab(createTabItem(), Tab2.CHOICENESS
                .ordinal());
        tabLayout.addTab(createTabItem(), Tab2.TODAY.ordinal());
        tabLayout.addTab(createTabItem(), Tab2.WALLET.ordinal());
        tabLayout.addTab(createTabItem(), Tab2.MINE.ordinal());

        // All four views get the unselected look first; selectTab(CHOICENESS) at the end then
        // highlights the first tab.
        updateTabState(Tab2.CHOICENESS, false);
        updateTabState(Tab2.TODAY, false);
        updateTabState(Tab2.WALLET, false);
        updateTabState(Tab2.MINE, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //当有tab项被点击到时所触发的函数
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position maps to Tab2 by ordinal: 0 CHOICENESS, 1 TODAY, 2 WALLET, 3 MINE.
                switch (tab.getPosition()) {
                    //第一个底部导航栏
                    case 0:
                        selectTab(Tab2.CHOICENESS);
                        break;
                    //第二个底部导航栏
                    case 1:
                        selectTab(Tab2.TODAY);
                        break;
                    //第三个底部导航栏
                    case 2:
                        // The wallet needs a token. Without one, LoginActivity starts, and 200 ms
                        // later the tab for currentTab is selected again, undoing the wallet
                        // highlight. That reselection reaches onTabSelected, but selectTab returns
                        // early because currentTab has not changed.
                        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                            // The login screen receives this page's name under the "source.page"
                            // extra.
                            loginIntent.putExtra("source.page", getPageName());
                            startActivityForResult(loginIntent, REQUEST_LOGIN);
                            tabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Objects.requireNonNull(tabLayout.getTabAt(currentTab.ordinal()))
                                            .select();
                                }
                            }, 200);
                        } else {
                            selectTab(Tab2.WALLET);
                        }
                        break;
                    case 3:
                        selectTab(Tab2.MINE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only reselecting the first tab does anything: it posts TabSelectedEvent(3) on
                // RxBus.
                if (tab.getPosition() == 0) {
                    RxBus.getInstance().post(new TabSelectedEvent(3));
                }
            }
        });

        // initFragments must come before selectTab, because switchFragment can only show and hide
        // fragments already added to the container.
        initFragments();
        selectTab(Tab2.CHOICENESS);
    }

    private void releaseSubscriptions() {
        // Requests PERMISSIONS_ALL with code 201. If everything is granted, or some are denied but
        // the phone group is granted, PermissionsHandledEvent is posted, the feed becomes visible
        // and the envelope check runs. Without the phone group the activity finishes.
        askPermissions(201, PermissionGroups
                .PERMISSIONS_ALL, "", new PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, String... permissions) {
                RxBus.getInstance().post(new PermissionsHandledEvent());
                choicenessFragment.setVisibleToUser(true);

                //新用户注册拆红包
                checkNewUserRedEnvelope();
            }

            @Override
            public void onPermissionDenied(int requestCode, String... permissions) {
                if (PermissionGroups.isGranted(MainActivity.this, PermissionGroups
                        .PERMISSIONS_PHONE)) {
                    RxBus.getInstance().post(new PermissionsHandledEvent());
                    choicenessFragment.setVisibleToUser(true);

                    //新用户注册拆红包
                    checkNewUserRedEnvelope();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 新用户注册拆红包
     */
    private void checkNewUserRedEnvelope() {
        //是否拆过红包
        if (!(AppPrefs.getInstance().getNewUserRedEnvelope() > 0)) {
            //未登录，展示红包，后续登录后自动转账
            if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                // Reached only when the stored amount is not positive, for example 0 or the -1
                // written after a claim. A logged-out user gets the offer fetched and shown; a
                // logged-in user claims only while isNewUserAddGold is still true.
                fetchNewUserRedEnvelope();
            } else {
                //已登录，直接领取
                if (AppPrefs.getInstance().isNewUserAddGold()) {
                    claimNewUserRedEnvelope();
                }
            }
        }
    }

    /**
     * 新用户领取红包
     */
    private void claimNewUserRedEnvelope() {
        // Fetches the envelope info and then opens it in one chain. A failed first step becomes an
        // error, so it ends in the same error consumer as a network failure.
        addDisposable(RetrofitClient.getApiService().newUserGetRedEnvelope()
                //获取红包信息，再领取
                .concatMap(new Function<Wrapper<VideoRedEnvelope>, ObservableSource<Wrapper<String>>>() {
                    @Override
                    public ObservableSource<Wrapper<String>> apply(Wrapper<VideoRedEnvelope> wrapper) throws
                            Exception {
                        Observable<Wrapper<String>> result;
                        // Example: code 200 with data carrying operType, id and changeMoney calls
                        // openRedEnvelope(token, operType, id, changeMoney). A different code or
                        // null data yields Observable.error instead.
                        if (wrapper.code == 200 && wrapper.data != null) {
                            VideoRedEnvelope videoRedEnvelope = wrapper.data;
                            result = RetrofitClient.getApiService().openRedEnvelope(UserManager.getInstance()
                                    .getToken(), videoRedEnvelope.operType, videoRedEnvelope.id,
                                    videoRedEnvelope.changeMoney);
                        } else {
                            Exception e = new Exception("Get New User Red Envelope Failed");
                            result = Observable.error(e);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> ret) throws Exception {
                        // Code 200 writes -1 and clears isNewUserAddGold, so a later
                        // checkNewUserRedEnvelope neither fetches nor claims again. Code 20503
                        // logs out, and any other code changes nothing.
                        if (ret.code == 200) {
                            //领取红包成功，切换tab
                            AppPrefs.getInstance().setNewUserRedEnvelope(-1);
                            AppPrefs.getInstance().setNewUserAddGold(false);
                            // The flag is cleared before switching, so a later success does not
                            // jump to the wallet a second time.
                            if (pendingShowWallet) {
                                pendingShowWallet = false;
                                selectWalletTab();
                            }
                        } else if (ret.code == 20503) {
                            UserManager.getInstance().logout();
                            ToastUtil.showToastRes(MainActivity.this, R.string.login_failed, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error in the chain, including the failed envelope-info step, logs
                        // the user out and shows the login-failed toast.
                        UserManager.getInstance().logout();
                        ToastUtil.showToastRes(MainActivity.this, R.string.login_failed, true);
                    }
                }));
    }

    /**
     * Kept in redEnvelopeDisposable rather than addDisposable so the login listener and onDestroy
     * can cancel it. Errors are swallowed, leaving the stored amount unchanged.
     */
    private void fetchNewUserRedEnvelope() {
        //新用户红包信息
        redEnvelopeDisposable = RetrofitClient.getApiService().newUserGetRedEnvelope()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<VideoRedEnvelope>>() {
                    @Override
                    public void accept(Wrapper<VideoRedEnvelope> wrapper) throws Exception {
                        // Only a positive changeMoney is stored and shown. That stored amount
                        // later makes the login listener call transferRedEnvelope, and makes the
                        // MarkerOne handler open RedEnvelopeActivity.
                        if (wrapper.code == 200 && wrapper.data != null && wrapper.data
                                .changeMoney > 0) {
                            AppPrefs.getInstance().setNewUserRedEnvelope(wrapper.data.changeMoney);
                            choicenessFragment.showRedEnvelope(wrapper.data);
                            Analytics.reportRedBagExposure(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Disposes only a live subscription and then clears the field, so repeated calls after a
     * dispose do nothing.
     */
    private void cancelRedEnvelopeRequest() {
        if (redEnvelopeDisposable != null && !redEnvelopeDisposable.isDisposed()) {
            redEnvelopeDisposable.dispose();
            redEnvelopeDisposable = null;
        }
    }

    /**
     * 登录成功，新用户拆红包转账
     */
    private void transferRedEnvelope(String token, double redEnvelopeCount) {
        // Sends the stored amount with a fixed operType of 1 and id 0L, not values from a fetched
        // envelope.
        addDisposable(RetrofitClient.getApiService().openRedEnvelope(token, 1, 0L, redEnvelopeCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> wrapper) throws Exception {
                        // On 200 the amount becomes -1 and the envelope is hidden. On 20503 the
                        // user is logged out. On any other code the envelope is hidden but the
                        // positive amount stays stored, so the next login tries the transfer
                        // again.
                        if (wrapper.code == 200) {
                            AppPrefs.getInstance().setNewUserRedEnvelope(-1);
                            AppPrefs.getInstance().setNewUserAddGold(false);
                            choicenessFragment.hideRedEnvelope();
                            if (pendingShowWallet) {
                                pendingShowWallet = false;
                                selectWalletTab();
                            }
                            ToastUtil.showToastRes(MainActivity.this, R.string
                                    .get_new_user_red_envelope, true);
                        } else if (wrapper.code == 20503) {
                            UserManager.getInstance().logout();
                            ToastUtil.showToastRes(MainActivity.this, R.string.login_failed, true);
                        } else {
                            choicenessFragment.hideRedEnvelope();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request error logs the user out, as in claimNewUserRedEnvelope.
                        UserManager.getInstance().logout();
                        ToastUtil.showToastRes(MainActivity.this, R.string.login_failed, true);
                    }
                }));
    }


    /**
     * The listener reacts only to LOGIN-mode events carrying a non-empty token. On this path the
     * claim runs without checking isNewUserAddGold.
     */
    private void registerLoginListener() {
        userChangeListener = new UserManager.UserInfoListener() {
            @Override
            public void onUserInfo(LoginRequest loginRequest) throws Exception {
                if (!TextUtils.isEmpty(loginRequest.token) && loginRequest.mode == LoginRequest
                        .RequestMode.LOGIN) {
                    // Example: a stored 1.5 calls transferRedEnvelope(token, 1.5). A stored 0 or
                    // -1 cancels any pending fetch and claims from the server.
                    double count = AppPrefs.getInstance().getNewUserRedEnvelope();
                    //已经拆了红包
                    if (count > 0) {
                        //登录成功，转换红包
                        transferRedEnvelope(loginRequest.token, count);
                    } else {
                        //取消获取红包的请求
                        cancelRedEnvelopeRequest();
                        //登录成功，直接领取红包
                        claimNewUserRedEnvelope();
                    }
                }
            }
        };
        UserManager.getInstance().addListener(userChangeListener);

        new StatusBarTinter(this).setWhiteTitleStatusBar();

        // MarkerOne events arrive on the main thread. A positive stored amount opens
        // RedEnvelopeActivity with key_type 2 and that amount; the subscription is released
        // through addDisposable.
        addDisposable(RxBus.getInstance().eventsOnMain(MarkerOne.class).subscribe(new Consumer<MarkerOne>() {
            @Override
            public void accept(MarkerOne event) throws Exception {
                //展示启动红包弹窗
                double count = AppPrefs.getInstance().getNewUserRedEnvelope();
                if (count > 0) {
                    Intent intent = new Intent(MainActivity.this, RedEnvelopeActivity.class);
                    intent.putExtra("key_type", 2);
                    intent.putExtra("key_red_envelope_count", count);
                    startActivityForResult(intent, REQUEST_RED_ENVELOPE_RESULT);
                }
                // The exposure is reported even when no dialog was opened.
                Analytics.reportRedBagExposure(0, 0L);
            }
        }));
    }

    /**
     * Selecting the tab fires onTabSelected, which repeats the token check before
     * selectTab(WALLET); the null check covers getTabAt finding no tab.
     */
    private void selectWalletTab() {
        TabLayout.Tab tab = tabLayout.getTabAt(Tab2.WALLET.ordinal());
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void startStateHelper() {
    }

    /**
     * Each tab gets its own inflated bottom_view_layout, inflated without a parent, and TabLayout
     * hosts it as the custom view.
     */
    private TabLayout.Tab createTabItem() {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = layoutInflater.inflate(R.layout.bottom_view_layout, null);
        tab.setCustomView(view);
        return tab;
    }

    /**
     * Sets icon, label and text colour for one tab: colorWhite when selected,
     * color_e6e6e6_alpha_70 otherwise. selected is a boxed Boolean, so a null would throw when
     * unboxed; all callers here pass literals.
     */
    private void updateTabState(Tab2 tab, Boolean selected) {
        switch (tab) {
            case CHOICENESS:
                setTabContent(getTabView(Tab2.CHOICENESS.ordinal()),
                        getResources().getDrawable(selected ? R.drawable
                                .bottom_featured_selected : R.drawable.bottom_featured),
                        getResources().getString(R.string.activity_home_home),
                        getResources().getColor(selected ? R.color.colorWhite : R.color
                                .color_e6e6e6_alpha_70));
                break;
            case TODAY:
                setTabContent(getTabView(Tab2.TODAY.ordinal()),
                        getResources().getDrawable(selected ? R.drawable
                                .bottom_tab_find_selected : R.drawable.bottom_tab_find),
                        getResources().getString(R.string.activity_home_find),
                        getResources().getColor(selected ? R.color.colorWhite : R.color
                                .color_e6e6e6_alpha_70));
                break;

            case WALLET:
                setTabContent(getTabView(Tab2.WALLET.ordinal()),
                        getResources().getDrawable(selected ? R.drawable
                                .bottom_wallet_selected : R.drawable.bottom_wallet),
                        getResources().getString(R.string.tab_wallet),
                        getResources().getColor(selected ? R.color.colorWhite : R.color
                                .color_e6e6e6_alpha_70));
                break;
            case MINE:
                setTabContent(getTabView(Tab2.MINE.ordinal()),
                        getResources().getDrawable(selected ? R.drawable
                                .bottom_me_selected : R.drawable.bottom_me),
                        getResources().getString(R.string.activity_home_me),
                        getResources().getColor(selected ? R.color.colorWhite : R.color
                                .color_e6e6e6_alpha_70));
                break;
            default:
                break;
        }
    }

    /**
     * Expects a view inflated from bottom_view_layout that contains both bottom_tab_iv and
     * bottom_tab_tv.
     */
    private void setTabContent(View view, Drawable drawable, String text, int color) {
        ImageView bottomTabIv = view.findViewById(R.id.bottom_tab_iv);
        TextView bottomTabTv = view.findViewById(R.id.bottom_tab_tv);
        bottomTabIv.setImageDrawable(drawable);
        bottomTabTv.setText(text);
        bottomTabTv.setTextColor(color);
    }

    private View getTabView(int position) {
        // getTabAt returns null for a position outside the added tabs, which would throw here;
        // callers pass Tab2 ordinals 0..3.
        return tabLayout.getTabAt(position).getCustomView();
    }

    private void selectTab(Tab2 tab) {
        // Selecting the current tab again is a no-op, which also makes the login redirect's
        // reselection harmless.
        if (currentTab == tab) {
            return;
        }


        // Alpha 102 of 255 gives black at about 40% opacity, applied on every switch.
        tabLayout.setBackgroundColor(Color.argb(102, 0, 0, 0));

        // The outgoing fragment must be resolved before currentTab is overwritten; on the first
        // call it is null, so nothing is hidden.
        BaseFragment currentFragment = currentTab == null ? null : getFragmentForTab
                (currentTab);
        currentTab = tab;
        switch (currentTab) {
            case CHOICENESS:
                updateTabState(Tab2.CHOICENESS, true);
                updateTabState(Tab2.TODAY, false);
                updateTabState(Tab2.WALLET, false);
                updateTabState(Tab2.MINE, false);
                switchFragment(currentFragment, getFragmentForTab(Tab2.CHOICENESS));
                break;
            case TODAY:
                updateTabState(Tab2.CHOICENESS, false);
                updateTabState(Tab2.TODAY, true);
                updateTabState(Tab2.WALLET, false);
                updateTabState(Tab2.MINE, false);
                switchFragment(currentFragment, getFragmentForTab(Tab2.TODAY));
                break;
            case WALLET:
                updateTabState(Tab2.CHOICENESS, false);
                updateTabState(Tab2.TODAY, false);
                updateTabState(Tab2.WALLET, true);
                updateTabState(Tab2.MINE, false);
                // The wallet page is reloaded on every switch to it, after its fragment is shown.
                switchFragment(currentFragment, getFragmentForTab(Tab2.WALLET));
                //更新页面内容
                walletFragment.loadPage();
                break;
            case MINE:
                updateTabState(Tab2.CHOICENESS, false);
                updateTabState(Tab2.TODAY, false);
                updateTabState(Tab2.WALLET, false);
                updateTabState(Tab2.MINE, true);
                switchFragment(currentFragment, getFragmentForTab(Tab2.MINE));
                break;
            default:
                break;
        }
    }


    /**
     * The default branch cannot be reached with a non-null constant; a null tab would throw at the
     * switch, which is why selectTab checks currentTab first.
     */
    private BaseFragment getFragmentForTab(Tab2 tab) {
        switch (tab) {
            case CHOICENESS:
                return getChoicenessFragment();
            case TODAY:
                return getFindFragment();

            case WALLET:
                return getWalletFragment();
            case MINE:
                return getMineFragment();
            default:
                return getChoicenessFragment();
        }
    }


    private VideoFragment getChoicenessFragment() {
        if (choicenessFragment != null) {
            return choicenessFragment;
        } else {
            // Created marked not visible to the user. onCreate or the permission callbacks mark it
            // visible once permissions are settled.
            choicenessFragment = VideoFragment.newInstance(-1L, null, null, -1, true, "list");
            choicenessFragment.setVisibleToUser(false);
            choicenessFragment.setTabVisible(true);
            return choicenessFragment;
        }
    }

    private FindFragment getFindFragment() {
        if (findFragment != null) {
            return findFragment;
        } else {
            findFragment = FindFragment.newInstance();
            return findFragment;
        }
    }

    private WebFragment getWalletFragment() {
        if (walletFragment != null) {
            return walletFragment;
        } else {
            Bundle arg = new Bundle();
            // The wallet tab is a WebFragment that loads a fixed page address passed under the
            // "url" argument.
            String url = "https://activity.acg-video.example/acgn/html/index.html";
            arg.putString("url", url);
            walletFragment = WebFragment.newInstance(arg);
            return walletFragment;
        }
    }

    private MessageFragment getMineFragment() {
        if (mineFragment != null) {
            return mineFragment;
        } else {
            mineFragment = MessageFragment.newInstance((Bundle) null);
            return mineFragment;
        }
    }

    /**
     * Replaces whatever the container holds, including the four tagged fragments from
     * initFragments, rather than hiding and showing; a null argument is ignored.
     */
    public void showFragment(BaseFragment fragment1) {
        if (fragment1 != null) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment1);
            fragmentTransaction.commit();
        }
    }


    /**
     * Hides and shows in one transaction; newFragment must already be added to the container, as
     * initFragments ensures for the tab fragments.
     */
    public void switchFragment(BaseFragment oldFragment, BaseFragment newFragment) {
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        if (oldFragment != null) {
            fragmentTransaction.hide(oldFragment);
        }
        fragmentTransaction.show(newFragment).commit();
    }

    /**
     * After recreation the fragment manager restores fragments under these tags, while the cached
     * fields start out null. Removing the restored ones in the same transaction keeps the
     * container from holding two copies of a tab. Fresh instances are then added, all hidden, and
     * selectTab shows one.
     */
    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Tab2 tab : Tab2.values()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tab.label);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.fragment_container,
                getChoicenessFragment(), Tab2.CHOICENESS.label)
                .add(R.id.fragment_container, getFindFragment(), Tab2.TODAY.label)
                .add(R.id.fragment_container, getWalletFragment(), Tab2.WALLET.label)
                .add(R.id.fragment_container, getMineFragment(), Tab2.MINE.label)
                .hide(getChoicenessFragment())
                .hide(getFindFragment())
                .hide(getWalletFragment())
                .hide(getMineFragment())
                .commit();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops UserManager from calling back into a destroyed activity; the
        // pending logged-out fetch is cancelled too.
        UserManager.getInstance().removeListener(userChangeListener);

        //取消获取红包的请求
        cancelRedEnvelopeRequest();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, the wallet opens at once only if isNewUserAddGold is not set. Otherwise
        // pendingShowWallet delays it until a claim or transfer succeeds.
        if (requestCode == REQUEST_LOGIN) {
            //登录成功
            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                // A token after returning means the login succeeded. If the login was cancelled,
                // the tab stays as the 200 ms reselection left it.
                if (!AppPrefs.getInstance().isNewUserAddGold()) {
                    selectWalletTab();
                } else {
                    pendingShowWallet = true;
                }
            }
        } else if (requestCode == REQUEST_RED_ENVELOPE) {
            //开启启动红包弹窗
            double count = AppPrefs.getInstance().getNewUserRedEnvelope();
            // This does the same as the MarkerOne (red-envelope dialog) handler: the dialog opens only for
            // a stored positive amount.
            if (count > 0) {
                Intent intent = new Intent(MainActivity.this, RedEnvelopeActivity.class);
                intent.putExtra("key_type", 2);
                intent.putExtra("key_red_envelope_count", count);
                startActivityForResult(intent, REQUEST_RED_ENVELOPE_RESULT);
            }
            // Reported whether or not the dialog opened, as in the MarkerOne handler.
            Analytics.reportRedBagExposure(0, 0L);
        }
    }
}
