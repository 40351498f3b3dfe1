/*
 * Shows a popup in which a signed-in user reports a piece of content by picking some of its tags.
 * Either constructor turns the content into a ContentDetail, inflates the layout and fills a tag
 * flow layout with one selectable item per tag. On confirm a user without a token is sent to
 * login; otherwise the selected tags go to analytics and the server, the content id is posted on
 * the RxBus and the popup closes. showAtCenter dims the activity window, and each close through
 * dismissPopup or the dismiss listener restores it.
 */
package com.renrono.acg.video.util;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.adapter.UnlikeTagAdapter;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.UnlikeSelectItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.model.ContentIdHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportPopup implements View.OnClickListener {

    private BaseActivity activity;
    private View rootView;
    private TagFlowLayout tagLayout;
    private UnlikeTagAdapter adapter;
    private TextView confirmButton;
    private TextView cancelButton;
    private PopupWindow popupWindow;
    private ContentDetail detail;
    private List<UnlikeSelectItem> tagItems;
    /**
     * Read once at construction and sent with the report; the login check in onClick reads
     * UserManager instead.
     */
    private String loginToken;
    private long contentId;
    /**
     * Stops a second report from being sent while one request is in flight; the request clears it
     * on success and on error.
     */
    private boolean submitting = false;


    /**
     * initViews must run before the PopupWindow is built, which needs rootView, and before
     * setAdapter, which needs tagLayout.
     */
    public ReportPopup(BaseActivity activity, ContentDetail detail) {
        this.activity = activity;
        this.detail = detail;
        contentId = detail.contentId;
        initViews();
        loginToken = AppPrefs.getInstance().getToken();
        popupWindow = new PopupWindow(rootView,
                (int) (activity.getResources().getDimension(R.dimen.report_bg_width)),
                (int) activity.getResources().getDimension(R.dimen.report_bg_height), false);
        popupWindow.setAnimationStyle(R.style.HomePopAnimStyleUp);// 设置动画
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Outside touches and other closes of the window also restore the activity's alpha through
        // this listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        List<UnlikeSelectItem> itemList = buildTagItems();
        adapter = new UnlikeTagAdapter(activity, itemList);
        tagLayout.setAdapter(adapter);
    }

    /**
     * Same setup as the other constructor, for a recommended item converted by toDetail.
     */
    public ReportPopup(BaseActivity activity, ContentRecommend contentRecommend) {
        this.activity = activity;
        this.detail = toDetail(contentRecommend);
        contentId = detail.contentId;
        initViews();
        loginToken = AppPrefs.getInstance().getToken();
        popupWindow = new PopupWindow(rootView,
                (int) (activity.getResources().getDimension(R.dimen.report_bg_width)),
                (int) activity.getResources().getDimension(R.dimen.report_bg_height), false);
        popupWindow.setAnimationStyle(R.style.HomePopAnimStyleUp);// 设置动画
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        List<UnlikeSelectItem> itemList = buildTagItems();
        adapter = new UnlikeTagAdapter(activity, itemList);
        tagLayout.setAdapter(adapter);
    }

    /**
     * Copies the fields the popup and analytics read; requestId is not copied, so it stays as
     * ContentDetail sets it.
     */
    private ContentDetail toDetail(ContentRecommend contentRecommend) {
        ContentDetail detail  = new ContentDetail();
        detail.contentId = contentRecommend.contentId;
        detail.createTime = contentRecommend.createTime;
        detail.tags = contentRecommend.tags;
        detail.algoVersion = contentRecommend.algoVersion;
        detail.author = contentRecommend.author;
        detail.desc = contentRecommend.desc;
        detail.title = contentRecommend.title;
        detail.like = contentRecommend.like;
        detail.selfLike = contentRecommend.selfLike;
        detail.type = contentRecommend.type;
        detail.viewCount = contentRecommend.viewCount;
        detail.video = contentRecommend.video;
        return detail;
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pop_report_layout, null);
        tagLayout = rootView.findViewById(R.id.report_content_fl);
        confirmButton = rootView.findViewById(R.id.report_sure_tv);
        cancelButton = rootView.findViewById(R.id.report_cancel_tv);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Also keeps the list in tagItems, which submitReport scans for selections; null or empty tags
     * give an empty list.
     */
    private List<UnlikeSelectItem> buildTagItems() {
        tagItems = new ArrayList<>();
        List<Tag> tags = detail.tags;
        if(tags !=null && tags.size() > 0) {
            for (Tag tag : tags) {
                UnlikeSelectItem tagItem = new UnlikeSelectItem(tag, detail);
                tagItems.add(tagItem);
            }
        }
        return tagItems;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_cancel_tv:
                dismissPopup();
                break;
            case R.id.report_sure_tv:
                // Reporting needs a login token; the login page is opened with this page's name.
                if(TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Router.getRouterApi().openLogin(activity.getPageName());
                } else {
                    submitReport();
                    RxBus.getInstance().post(new ContentIdHolder(contentId));
                }
                break;
        }
    }

    /**
     * An item whose index is 1 counts as selected. For selected tags "a" with id 3 and "b" with id
     * 7, names become "a,b" once the last comma is removed, while ids are sent as "3,7,".
     */
    private void submitReport() {
        StringBuffer nameBuffer = new StringBuffer();
        StringBuffer idBuffer = new StringBuffer();
        for (UnlikeSelectItem item : tagItems) {
            if (item.getIndex() == 1) {
                nameBuffer.append(item.getTag().name).append(",");
                idBuffer.append(item.getTag().id).append(",");
            }
        }

        if (!TextUtils.isEmpty(nameBuffer.toString())) {
            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
        }

        // The success toast and dismissal happen before the request is sent, without waiting for
        // the server.
        Toast.makeText(activity, activity.getString(R.string.pop_report_success), Toast.LENGTH_SHORT).show();
        dismissPopup();
        //发送举报埋点
        if(!submitting) {
            if (detail != null) {
                Analytics.reportContentFeedback(detail, nameBuffer.toString(),
                        "", "", detail.requestId, detail.algoVersion);
            }
            //回调后台接口
            submitting = true;
            // The result is only used to clear submitting; the disposable is handed to the
            // activity to manage.
            activity.addDisposable(
                    RetrofitClient.getApiService().postCharge(loginToken, System.currentTimeMillis(), contentId, nameBuffer.toString(), idBuffer.toString())
                        .subscribe(new Consumer<Wrapper<String>>() {
                            @Override
                            public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                                submitting = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                submitting = false;
                            }
                        }));

        }
    }

    /**
     * Places the popup at offset 100, 100 from the top-left of the decor view, without dimming.
     */
    public void show2() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 100, 100);
    }


    /**
     * The rootView parameter only anchors the popup; the popup shows its own inflated rootView
     * field.
     */
    public void showAtCenter(View rootView) {
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        setWindowAlpha(true);
    }


    /**
     * Alpha 0.5 dims the whole activity window behind the popup, and 1.0 restores it;
     * FLAG_DIM_BEHIND is added in both cases.
     */
    private void setWindowAlpha(boolean set) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (set) {
            params.alpha = 0.5f;
        } else {
            params.alpha = 1.0f;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Runs from the cancel button, after a report and from the dismiss listener, restoring alpha
     * each time.
     */
    public void dismissPopup() {
        popupWindow.dismiss();
        setWindowAlpha(false);
    }

}
