/*
 * Controls the new-user reward overlay, a root view holding four panels and a cancel icon, plus a
 * listener told when it shows or closes. The state code picks the panel: 1 for the seven-day login
 * reward, 2 for failure, 3 for the first open-packet screen, 4 for the red envelope, and 0 to
 * hide. showRedEnvelope and showNewUserState store the code. onClick then uses it to decide what
 * to report or post and passes it back through onDismiss. The constructor wires every click
 * target, so the given view must contain all the referenced ids.
 */
package com.renrono.acg.video.util;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.NewUserAddGold;
import com.renrono.acg.video.bean.NewUserGoldConfig;
import com.renrono.acg.video.model.ProgressHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;

import java.util.List;

/**
 * 新手登录奖励页
 */
public class NewUserRewardView implements View.OnClickListener {
    private View rootView;
    private RelativeLayout firstLayout;
    private RelativeLayout failLayout;
    private RelativeLayout loginLayout;
    private ImageView openPacketIcon;
    private ImageView failGoIcon;
    private ImageView acceptGoIcon;
    /**
     * The three arrays hold the seven day slots; showNewUserState indexes them by config position,
     * so goldConfig must have at most seven entries.
     */
    private ImageView[] acceptIcons = new ImageView[7];
    private TextView[] goldTexts = new TextView[7];
    private TextView[] dayTexts = new TextView[7];
    private TextView goldNumText;
    private TextView acceptGoldText;
    private ImageView cancelIcon;
    private RewardListener listener;
    /**
     * Last state shown; onClick reads it to choose its analytics and event posting and reports it
     * in onDismiss.
     */
    private int state;
    /**
     * Gold for the current day in the login reward, set in state 1 and posted on the bus when that
     * panel is cancelled.
     */
    private int goldNum;
    private ConstraintLayout redEnvelopeLayout;
    private TextView redEnvelopeCountText;
    private Button redEnvelopeConfirmBtn;

    /**
     * The init calls only find views and attach click handlers; no panel visibility is set until a
     * show method runs.
     */
    public NewUserRewardView(View view) {
        rootView = view;
        initFirstView(view);
        initFailView(view);
        initLoginView(view);
        initRedEnvelopeView(view);

        cancelIcon = view.findViewById(R.id.cancel_iv);
        cancelIcon.setOnClickListener(this);
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    private void initFirstView(View view) {
        firstLayout = view.findViewById(R.id.new_user_first);
        openPacketIcon = view.findViewById(R.id.open_packet_iv);
        openPacketIcon.setOnClickListener(this);
    }

    private void initFailView(View view) {
        failLayout = view.findViewById(R.id.new_user_fail);
        failGoIcon = view.findViewById(R.id.fail_go_to_see_iv);
        failGoIcon.setOnClickListener(this);
    }

    private void initRedEnvelopeView(View view) {
        redEnvelopeLayout = view.findViewById(R.id.get_red_envelope);
        redEnvelopeCountText = view.findViewById(R.id.red_envelope_count);
        redEnvelopeConfirmBtn= view.findViewById(R.id.red_envelope_confirm_btn);
        redEnvelopeConfirmBtn.setOnClickListener(this);
    }

    private void initLoginView(View view) {
        loginLayout = view.findViewById(R.id.new_user_login);
        acceptGoIcon = view.findViewById(R.id.accept_go_to_see);
        acceptGoIcon.setOnClickListener(this);

        goldNumText = view.findViewById(R.id.gold_num_tv);
        acceptGoldText = view.findViewById(R.id.accept_gold_tv);

        acceptIcons[0] = view.findViewById(R.id.accept_iv1);
        acceptIcons[1] = view.findViewById(R.id.accept_iv2);
        acceptIcons[2] = view.findViewById(R.id.accept_iv3);
        acceptIcons[3] = view.findViewById(R.id.accept_iv4);
        acceptIcons[4] = view.findViewById(R.id.accept_iv5);
        acceptIcons[5] = view.findViewById(R.id.accept_iv6);
        acceptIcons[6] = view.findViewById(R.id.accept_iv7);

        goldTexts[0] = view.findViewById(R.id.gold_tv1);
        goldTexts[1] = view.findViewById(R.id.gold_tv2);
        goldTexts[2] = view.findViewById(R.id.gold_tv3);
        goldTexts[3] = view.findViewById(R.id.gold_tv4);
        goldTexts[4] = view.findViewById(R.id.gold_tv5);
        goldTexts[5] = view.findViewById(R.id.gold_tv6);
        goldTexts[6] = view.findViewById(R.id.gold_tv7);


        dayTexts[0] = view.findViewById(R.id.day_tv1);
        dayTexts[1] = view.findViewById(R.id.day_tv2);
        dayTexts[2] = view.findViewById(R.id.day_tv3);
        dayTexts[3] = view.findViewById(R.id.day_tv4);
        dayTexts[4] = view.findViewById(R.id.day_tv5);
        dayTexts[5] = view.findViewById(R.id.day_tv6);
        dayTexts[6] = view.findViewById(R.id.day_tv7);

    }

    /**
     * Handles only states 3 and 4. Any other code hides the root without changing the stored state
     * or calling the listener. In state 4 an envelope of 1.5 shows as "1.5", and known picks the
     * button label, so it must not be null.
     */
    public void showRedEnvelope(int state, Boolean known, double envelope) {
        if (state == 3) {
            this.state = state;
            rootView.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            redEnvelopeLayout.setVisibility(View.GONE);
            // The open-packet screen has no cancel icon, so it can only be closed with the open
            // button.
            cancelIcon.setVisibility(View.GONE);
            if (listener != null) {
                listener.onShow(state);
            }
        } else if (state == 4) {
            this.state = state;
            rootView.setVisibility(View.VISIBLE);
            redEnvelopeCountText.setText(Double.toString(envelope));
            redEnvelopeConfirmBtn.setText(known ? R.string.red_envelope_known : R.string.red_envelope_login);
            redEnvelopeLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onShow(state);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 hides the root and returns before the state is stored or the listener is called.
     * Codes above 4 still show the root and call onShow but leave the panels as they were. States
     * 1 and 2 do not touch the cancel icon, so it keeps whatever visibility an earlier call gave
     * it.
     */
    public void showNewUserState(int state, NewUserAddGold newUserAddGold) {
        if (state == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        this.state = state;
        rootView.setVisibility(View.VISIBLE);
        // The root view's context must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) rootView.getContext();
        switch (state) {
            case 1:
                loginLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.GONE);
                redEnvelopeLayout.setVisibility(View.GONE);
                if (newUserAddGold != null) {
                    // currDayNum counts from 1 and must be between 1 and the list size. With 3 and
                    // seven entries, today's gold is entry 2. Slots 0 to 2 show the accepted icon
                    // in the light color, and slots 3 to 6 show their gold amounts in the other
                    // color.
                    int days = newUserAddGold.currDayNum;
                    List<NewUserGoldConfig> priceList = newUserAddGold.goldConfig;
                    int length = priceList.size();
                    int gold = priceList.get(days - 1).goldNum;
                    goldNum = gold;
                    goldNumText.setText(String.valueOf(gold));
                    acceptGoldText.setText(String.format(activity.getString(R.string.accept_gold), gold));
                    for (int i = 0; i < length; i++) {
                        if (i <= days - 1) {
                            acceptIcons[i].setVisibility(View.VISIBLE);
                            goldTexts[i].setVisibility(View.GONE);
                            dayTexts[i].setTextColor(activity.getResources().getColor(R.color.color_FFE2B1));
                        } else {
                            goldTexts[i].setVisibility(View.VISIBLE);
                            acceptIcons[i].setVisibility(View.GONE);
                            dayTexts[i].setTextColor(activity.getResources().getColor(R.color.color_FA9083));
                            goldTexts[i].setText(String.format(activity.getString(R.string.new_user_add_gold), priceList.get(i).goldNum));
                        }
                        // Every slot gets its day label, whether accepted or not.
                        dayTexts[i].setText(String.format(activity.getString(R.string.accept_gold_day), priceList.get(i).day));
                    }

                }
                break;
            case 2:
                failLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.GONE);
                redEnvelopeLayout.setVisibility(View.GONE);
                break;
            case 3:
                firstLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                redEnvelopeLayout.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                break;
            case 4:
                // Unlike showRedEnvelope, the button text here comes from whether a login token
                // exists rather than from a parameter.
                redEnvelopeConfirmBtn.setText(TextUtils.isEmpty(UserManager.getInstance().getToken()) ? R.string.red_envelope_login : R.string.red_envelope_known);
                redEnvelopeLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onShow(state);
        }
    }

    @Override
    public void onClick(View view) {
        // Each handled click hides the root and calls onDismiss with the current state; ids not
        // listed here do nothing.
        switch (view.getId()) {
            case R.id.open_packet_iv:
                Analytics.reportNewUserLaunchWindowClick("open");
                EventReporter.reportNewUserLaunchClick("open");
                rootView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismiss(state);
                }
                break;
            case R.id.accept_go_to_see:
            case R.id.fail_go_to_see_iv:
                // Both go-to-see buttons open the same gold web page before closing.
                Router.openUrl("https://activity.videoapp.example/acgn-mygold/html/index.html");
                rootView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismiss(state);
                }
                break;
            case R.id.cancel_iv:
                rootView.setVisibility(View.GONE);
                // Closing in state 3 is reported as a close click; closing in state 1 posts
                // today's gold on the bus for any subscriber.
                if (state == 3) {
                    Analytics.reportNewUserLaunchWindowClick("close");
                    EventReporter.reportNewUserLaunchClick("close");
                } else if (state == 1) {
                    RxBus.getInstance().post(new ProgressHolder(goldNum));
                }
                if (listener != null) {
                    listener.onDismiss(state);
                }
                break;
            case R.id.red_envelope_confirm_btn:
                rootView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismiss(state);
                }
                BaseActivity activity = (BaseActivity) rootView.getContext();
                // The overlay is dismissed first; a user with no token is then sent to login,
                // tagged with the activity's page name.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Router.getRouterApi().openLogin(activity.getPageName());
                }
                break;
        }
    }

    /**
     * onShow follows a successful show call and onDismiss follows a closing click, both with the
     * stored state code.
     */
    public interface RewardListener {
        void onShow(int state);

        void onDismiss(int state);
    }
}
