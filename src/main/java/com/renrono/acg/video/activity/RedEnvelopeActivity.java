/*
 * Shows a red envelope through NewUserRewardView and reacts each time it is dismissed. onCreate
 * picks the first state from the launch extras. onDismiss moves from the packet to the amount and
 * then either claims or closes. claim sends the amount to the server, clears the stored new-user
 * amount on success, and closes the page whatever the answer.
 */
package com.renrono.acg.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.VideoRedEnvelope;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.NewUserRewardView;
import com.renrono.acg.video.util.ToastUtil;
import com.renrono.acg.video.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 红包弹窗页. key_type 2: the new user's red envelope (amount stored while logged out): the
 * packet is opened, its amount shown, and it is claimed (redPacket/open) for a signed-in user;
 * a logged-out user is sent to login, after which the home page transfers it. key_type 3: a
 * video red envelope the feed has already opened: its amount is shown.
 */
public class RedEnvelopeActivity extends BaseActivity implements NewUserRewardView.RewardListener {

    /**
     * Launch extras: KEY_TYPE takes TYPE_NEW_USER or TYPE_VIDEO, and KEY_RED_ENVELOPE_COUNT takes
     * the amount as a double.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_RED_ENVELOPE_COUNT = "key_red_envelope_count";
    public static final int TYPE_NEW_USER = 2;
    public static final int TYPE_VIDEO = 3;

    /** NewUserRewardView's states: the closed packet, and the opened envelope with its amount. */
    private static final int STATE_PACKET = 3;
    private static final int STATE_AMOUNT = 4;

    /**
     * Set once in onCreate from the extras and read by onDismiss; it decides whether dismissing
     * the amount view leads to a claim.
     */
    private int type;
    /**
     * The amount shown and sent by claim; it is 0 when the extra is missing.
     */
    private double count;
    private NewUserRewardView rewardView;

    @Override
    public void trackPage() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope);
        setPageName("page_red_envelope");
        // A missing type falls back to the new-user flow, so an intent with no extras shows a
        // closed packet with amount 0.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_NEW_USER);
        count = getIntent().getDoubleExtra(KEY_RED_ENVELOPE_COUNT, 0);
        rewardView = new NewUserRewardView(findViewById(R.id.new_user_reward));
        rewardView.setListener(this);
        // New-user packets start closed with the flag false. Video envelopes go straight to the
        // amount with the flag true, the same flag onDismiss later fills with the login state.
        if (type == TYPE_NEW_USER) {
            rewardView.showRedEnvelope(STATE_PACKET, false, count);
        } else {
            rewardView.showRedEnvelope(STATE_AMOUNT, true, count);
        }
    }

    @Override
    public void onShow(int state) {

    }

    @Override
    public void onDismiss(int state) {
        // Login is judged by a non-empty token. It is read again on each dismissal, so a login
        // that happened in between counts.
        boolean loggedIn = !TextUtils.isEmpty(UserManager.getInstance().getToken());
        if (state == STATE_PACKET) {
            // 拆开红包，展示金额
            rewardView.showRedEnvelope(STATE_AMOUNT, loggedIn, count);
        } else if (type == TYPE_NEW_USER && loggedIn) {
            claim();
        } else {
            finish();
        }
    }

    /**
     * 领取新用户红包, as the home page's transfer after login does.
     */
    private void claim() {
        // Sends the new-user packet type, 0 as the third argument and the amount the page shows.
        // The answer is handled on the main thread because it shows toasts and finishes the page.
        addDisposable(RetrofitClient.getApiService().openRedEnvelope(UserManager.getInstance().getToken(),
                VideoRedEnvelope.TYPE_NEW_USER, 0L, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> wrapper) throws Exception {
                        if (wrapper.code == 200) {
                            // Only a 200 answer resets the stored new-user amount to -1 and the
                            // add-gold flag, and only then does the caller get RESULT_OK. Any
                            // other code leaves both as they were.
                            AppPrefs.getInstance().setNewUserRedEnvelope(-1);
                            AppPrefs.getInstance().setNewUserAddGold(false);
                            ToastUtil.showToastRes(RedEnvelopeActivity.this, R.string.red_envelope_claimed, true);
                            setResult(RESULT_OK);
                        } else {
                            ToastUtil.showToastRes(RedEnvelopeActivity.this, R.string.red_envelope_claim_failed, true);
                        }
                        // Both answers end the page, so a failed claim is not retried here.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToastRes(RedEnvelopeActivity.this, R.string.red_envelope_claim_failed, true);
                        finish();
                    }
                }));
    }
}
