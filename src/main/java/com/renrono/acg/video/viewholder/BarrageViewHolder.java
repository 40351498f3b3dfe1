/*
 * Renders one danmaku comment row: its text, nickname, avatar, an optional quoted reply, and a
 * like icon, with background and stroke colours picked from the danmaku's colour. Most taps do not
 * act here; they post objects on RxBus for other components to handle: a DanmukuItem for taps, a
 * DanmukuHolder for long presses, and a ContentActionHolder after a successful like. toggleLike
 * calls the like API and flips danmuku.like only when the call succeeds, then redraws the icon
 * through updateLikeIcon.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.BarrageItem;
import com.renrono.acg.video.model.DanmukuHolder;
import com.renrono.acg.video.model.DanmukuItem;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DanmuParser;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.danmu.Danmu;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class BarrageViewHolder extends BaseViewHolder<BarrageItem> {
    RelativeLayout barrageLayout;
    ImageView avatarView;
    ImageView likeIcon;
    TextView nicknameView;
    TextView descView;
    TextView replyView;
    LinearLayout danmuLayout;
    View dividerView;

    public BarrageViewHolder(View itemView) {
        super(itemView);
        barrageLayout = itemView.findViewById(R.id.barrage_rl);
        descView = itemView.findViewById(R.id.desc_tv);
        likeIcon = itemView.findViewById(R.id.like_iv);
        avatarView = itemView.findViewById(R.id.avatar_iv);
        nicknameView = itemView.findViewById(R.id.nickname_tv);
        replyView = itemView.findViewById(R.id.reply_tv);
        dividerView = itemView.findViewById(R.id.divider_view);
        danmuLayout = itemView.findViewById(R.id.danmu_common_ll);
    }

    @Override
    public void bind(BarrageItem item) {
        final Danmuku danmuku = item.getDanmuku();
        if (danmuku == null) {
            return;
        }
        // danmuku.content must be non-null here. Its newlines are stripped so the comment shows as
        // one run of text.
        String content = danmuku.content.replace("\n", "");
        int like = danmuku.like;
        String avatar = danmuku.avatar;
        String nickname = danmuku.name;
        String replyName = danmuku.replyName;
        String replyContent = danmuku.replyContent;
        descView.setText(content);
        nicknameView.setText(nickname);
        // For example, replyName "A" and replyContent "hi\nthere" give "@A：hithere". If either
        // field is null, the concatenation shows "null", but the view is hidden below whenever
        // replyContent is empty.
        String reply = ("@" + replyName + "：" + replyContent).replace("\n", "");
        replyView.setText(reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This posts a DanmukuItem built with the extra flag true, whereas a tap on the
                // description posts one with setSelected(false).
                RxBus.getInstance().post(new DanmukuItem(danmuku, true));
            }
        });
        updateLikeIcon(like);
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the user is sent to login, tagged with the current page name,
                // and nothing is posted.
                if(TextUtils.isEmpty(UserManager.getInstance().getToken())){
                    Router.getRouterApi().openLogin(activity.getPageName());
                }else{
                    DanmukuItem item = new DanmukuItem(danmuku);
                    item.setSelected(false);
                    RxBus.getInstance().post(item);
                }
            }
        });
        // The reply line and its divider are always shown or hidden together.
        if (TextUtils.isEmpty(replyContent)) {
            replyView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // The avatar is loaded with a null requester rather than the holder's imageRequester.
        ImageLoader.loadNoTransform(null, activity, avatar, avatarView);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(activity, danmuku);
            }
        });
        // Both long-press handlers return true to consume the gesture, so the matching click
        // handler does not also fire.
        barrageLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.getInstance().post(new DanmukuHolder(danmuku));
                return true;
            }
        });
        descView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.getInstance().post(new DanmukuHolder(danmuku));
                return true;
            }
        });
        // A tap on the row behaves the same as a tap on the description text.
        barrageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(UserManager.getInstance().getToken())){
                    Router.getRouterApi().openLogin(activity.getPageName());
                }else{
                    DanmukuItem item = new DanmukuItem(danmuku);
                    item.setSelected(false);
                    RxBus.getInstance().post(item);
                }
            }
        });
        // The danmaku's colour is mapped to an index into two parallel string arrays, one of
        // backgrounds and one of strokes. Both arrays must have an entry at that index.
        Danmu danmu = DanmuParser.parseDanmu(danmuku);

        int colorIndex = DanmuParser.getColorIndex(activity,danmu.color);
        String[] bgColors = activity.getResources().getStringArray(R.array.reply_bg_color);
        String[] strokeColors = activity.getResources().getStringArray(R.array.reply_stroke_color);
        dividerView.setBackgroundColor(Color.parseColor(strokeColors[colorIndex]));
        // The cast requires the layout's background to be a GradientDrawable. Its stroke is set to
        // 1 pixel and its fill to the matching background colour.
        GradientDrawable drawable = (GradientDrawable) danmuLayout.getBackground();
        drawable.setStroke(1,Color.parseColor(strokeColors[colorIndex]));
        drawable.setColor(Color.parseColor(bgColors[colorIndex]));
    }

    /**
     * The login check reads the token from UserManager, but the request sends the token from
     * AppPrefs. likeType is 0 when the danmaku is already liked (like == 1) and 1 otherwise, so a
     * like of 1 sends 0.
     */
    private void toggleLike(BaseActivity activity, final Danmuku danmuku) {
        if(TextUtils.isEmpty(UserManager.getInstance().getToken())){
            Router.getRouterApi().openLogin(activity.getPageName());
        }else{
            String token = AppPrefs.getInstance().getToken();
            int likeType = 1;
            if (danmuku.like == 1) {
                likeType = 0;
            }
            // The result is observed on the main thread because the success handler changes the
            // icon.
            activity.addDisposable(RetrofitClient.getApiService()
                    .likeDanmaku(token, System.currentTimeMillis(),
                            danmuku.contentId,
                            danmuku.id,
                            likeType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<String>>() {
                        @Override
                        public void accept(@NonNull Wrapper<String> stringWrapper) throws Exception {
                            // Local state flips only after a successful response, and the
                            // danmu_like event is posted only when liking, not when unliking.
                            // Errors are ignored, so the icon stays as it was.
                            if (danmuku.like == 1) {
                                danmuku.like = 0;
                            } else {
                                danmuku.like = 1;
                                RxBus.getInstance().post(new ContentActionHolder("danmu_like"));
                            }
                            updateLikeIcon(danmuku.like);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    /**
     * Only 0 shows the default icon; any other value shows the selected one.
     */
    private void updateLikeIcon(int like) {
        if (like == 0) {
            likeIcon.setImageResource(R.drawable.barrage_like_default);
        } else {
            likeIcon.setImageResource(R.drawable.barrage_like_selected);
        }
    }
}
