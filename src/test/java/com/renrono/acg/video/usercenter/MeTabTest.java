package com.renrono.acg.video.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Day;
import com.renrono.acg.video.bean.InviteGold;
import com.renrono.acg.video.bean.UserMessage;
import com.renrono.acg.video.bean.UserMessageVO;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.db.message.UserMessageDao;
import com.renrono.acg.video.fragment.MessageFragment;
import com.renrono.acg.video.item.MonthItem;
import com.renrono.acg.video.item.UserMessageItem;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.server.BackendServer;
import com.renrono.acg.video.storage.database.DatabaseManager;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.UserMessageConverter;
import com.renrono.acg.video.widget.InviteCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTestSupport {

    private HostActivity activity;
    private MessageFragment fragment;

    private View showMeTab() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = MessageFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static View header(View tab) {
        RecyclerView.ViewHolder holder = ((RecyclerView) tab.findViewById(R.id.message_rv)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static boolean shows(View tab, int id, String text) {
        View header = header(tab);
        return header != null && header.findViewById(id).getVisibility() == View.VISIBLE
                && (text == null || text.equals(((TextView) header.findViewById(R.id.user_nickname_tv)).getText().toString()));
    }

    @Test
    public void meTabShowsTheSignedInUserFromTheServer() throws Exception {
        login("13800000001", "secret1");
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_has_login_ll, "Mika"));
        assertEquals(View.GONE, header(tab).findViewById(R.id.user_no_login_ll).getVisibility());
        assertEquals("Mika", AppPrefs.getInstance().getUserName());
    }

    @Test
    public void signedOutMeTabShowsTheLoginEntry() throws Exception {
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_no_login_ll, null));
        assertEquals(View.GONE, header(tab).findViewById(R.id.user_has_login_ll).getVisibility());
    }

    @Test
    public void aTokenTheServerRejectsSignsOutAndTheHeaderFallsBackToStoredName() throws Exception {
        AppPrefs.getInstance().setToken("not-a-session");
        AppPrefs.getInstance().setUserName("Cached name");
        final View tab = showMeTab();
        waitUntil(() -> AppPrefs.getInstance().getToken().isEmpty() && shows(tab, R.id.user_no_login_ll, "Cached name"));
    }

    @Test
    public void logoutClearsTheSessionAndTellsListeners() throws Exception {
        login("13800000001", "secret1");
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_has_login_ll, "Mika"));
        final List<LoginRequest> heard = new ArrayList<>();
        UserManager.getInstance().addListener(heard::add);

        header(tab).findViewById(R.id.logout_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();

        waitUntil(() -> !heard.isEmpty() && shows(tab, R.id.user_no_login_ll, null));
        assertEquals("", heard.get(0).token);
        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals(0, AppPrefs.getInstance().getUserId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private View monthCell(RecyclerView list, Day day) {
        FeedAdapter adapter = new FeedAdapter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.addItem(MonthItem.of(day, day.day));
        return firstRow(list);
    }

    /** Lays the list out (it is on no window) and answers its first row. */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Day today() {
        Day day = new Day();
        day.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return day;
    }

    @Test
    public void checkingInMarksTodayAndASecondCheckInIsRefused() throws Exception {
        long uid = login("13800000001", "secret1").uid;
        int gold = server.gold(uid);
        showMeTab();
        final RecyclerView list = new RecyclerView(activity);
        final Day day = today();
        monthCell(list, day).performClick();
        waitUntil(() -> day.checkin == 1);
        assertEquals(View.VISIBLE, firstRow(list).findViewById(R.id.month_has_check_iv).getVisibility());
        assertEquals(gold + 10, server.gold(uid));

        // a calendar drawn before the check-in offers today again: the server refuses it
        Day stale = today();
        monthCell(new RecyclerView(activity), stale).performClick();
        waitUntil(() -> "already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().resolveActivity(activity.getPackageManager()).getClassName());
        assertEquals(0, stale.checkin);
        assertEquals(gold + 10, server.gold(uid));
    }

    @Test
    public void anInviteCodeEnteredInTheDialogEarnsGoldOnce() throws Exception {
        long uid = login("13800000002", "secret2").uid;
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<Wrapper<InviteGold>> answers = new ArrayList<>();
        InviteCodeDialog.InviteCodeListener sendCode = code ->
                activity.addDisposable(RetrofitClient.getApiService().addInviteLog(code).subscribe(answers::add));

        new InviteCodeDialog(activity, sendCode).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invite_code_et)).setText(BackendServer.inviteCode(101));
        dialog.findViewById(R.id.confirm_tv).performClick();
        waitUntil(() -> answers.size() == 1);
        assertFalse(dialog.isShowing());
        assertEquals(100, answers.get(0).data.goldNum);
        assertEquals(100, server.gold(uid));

        sendCode.onConfirm(BackendServer.inviteCode(101));
        waitUntil(() -> answers.size() == 2);
        assertEquals(10503, answers.get(1).code);
        assertEquals(100, server.gold(uid));
    }

    @Test
    public void storedMessagesListNewestFirstForTheSignedInUser() throws Exception {
        AppPrefs.getInstance().setUserId(101);
        showMeTab();
        UserMessage received = new Gson().fromJson("{"
                + "contentReceivedLike:[{contentId:1,type:101,title:'Rooftop launch',likeCount:2,imageList:[{url:'c1.png'}],"
                + "contentLikes:[{name:'Ren',createTime:2000,avartar:'u102.png'},{name:'Kumo',createTime:1500,avartar:'a201.png'}]}],"
                + "danmakus:[{id:9,contentId:3,type:101,content:'nice run',name:'Ren',avatar:'u102.png',createTime:3000,imageList:[{url:'c3.png'}]}],"
                + "contentReceivedDanmaku:[{contentId:2,type:101,title:'Morning tea',danmakus:[{name:'Ren',createTime:4000}],imageList:[]}]}",
                UserMessage.class);
        UserMessageDao dao = new UserMessageDao(DatabaseManager.getInstance().getDatabase());
        // the danmaku message has no cover image, so that kind is dropped
        dao.insertAll(UserMessageConverter.buildMessageVOs(received, true));

        List<UserMessageVO> stored = dao.queryAll();
        assertEquals(2, stored.size());
        assertEquals(3, stored.get(0).type);
        assertEquals(1, stored.get(1).type);
        assertEquals(2, stored.get(1).bitmapList.size());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FeedAdapter adapter = new FeedAdapter(activity, fragment);
        list.setAdapter(adapter);
        for (UserMessageVO vo : stored) adapter.addItem(UserMessageItem.create(vo));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("《Rooftop launch》", ((TextView) row.findViewById(R.id.msg_content_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.msg_desc_tv)).getText().toString().startsWith("Ren 等2人"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_new_iv).getVisibility());
    }
}
