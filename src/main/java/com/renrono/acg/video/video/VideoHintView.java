/*
 * Manages the layer drawn over a video: cover image, loading animation, seek readout, and a
 * network warning with a continue button. The layout is inflated once in the constructor. Callers
 * switch states with the show and hide methods, each of which sets the visibility of every layer
 * it touches. Cover loads go through Glide, and a bitmap is shown only if its URL is still the
 * latest one requested. updateSeek clamps and displays a seek, and getSeekTarget then returns the
 * clamped position.
 */
package com.renrono.acg.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrono.acg.video.R;
import com.renrono.acg.video.widget.VideoImageView;

/**
 * 浮在视频上的预览图，loading，网络提示之类的View
 *
 */
public class VideoHintView {

    /**
     * Cast to Activity in loadCover, so it must be an Activity.
     */
    private Context context;
    private View rootView;

    private VideoImageView backgroundImage;  //背景图
    private LinearLayout positionLayout;     //进度层
    private TextView positionCurrentText;    //当前时间
    private TextView positionProgressText;   //变化进度
    private TextView currentPosText;         //手指变换时的当前位置显示
    private LinearLayout netLayout;          //显示网络提示层
    private TextView netButton;              //继续播放按钮
    private TextView netDescText;            //网络提醒文字
    private LinearLayout loadingLayout;      //loading层
    private ImageView loadingImage;          //loading层
    private AnimationDrawable loadingAnimation;

    /**
     * Appended to the network warning text; it stays empty until setFileSize is called.
     */
    private String sizeText = "";           //视频大小M数
    private String secondUnit;

    /**
     * Offset and clamped target, both in the same units as the positions passed to updateSeek; the
     * offset is divided by 1000 for the seconds label.
     */
    private long seekOffset;
    private long seekTarget;

    //播放器当前显示的url
    private String currentUrl = null;

    //是否正在显示让用户确认的网络警告提示
    private boolean warningShown = false;

    /**
     * Called through onRetry when the continue button is clicked; the call is skipped while no
     * listener is set.
     */
    private FullscreenListener retryListener;

    public void setRetryListener(FullscreenListener listener) {
        this.retryListener = listener;
    }

    public VideoHintView(Context context) {
        this.context = context;
        secondUnit = context.getResources().getString(R.string.common_second);
        rootView = LayoutInflater.from(context).inflate(R.layout.video_layout, null);
        backgroundImage = (VideoImageView) rootView.findViewById(R.id.video_bg_iv);
        positionLayout = (LinearLayout) rootView.findViewById(R.id.video_position_ll);
        positionCurrentText = (TextView) rootView.findViewById(R.id.video_position_current_tv);
        positionProgressText = (TextView) rootView.findViewById(R.id.video_position_progress_tv);
        currentPosText = (TextView) rootView.findViewById(R.id.video_current_pos_tv);
        netLayout = (LinearLayout) rootView.findViewById(R.id.video_net_ll);
        netButton = (TextView) rootView.findViewById(R.id.video_net_tv);
        netDescText = (TextView) rootView.findViewById(R.id.video_net_desc_tv);
        netButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != retryListener) {
                    retryListener.onRetry();
                }
            }
        });
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.video_loading_ll);
        loadingImage = (ImageView) rootView.findViewById(R.id.video_loading_iv);
        loadingImage.setBackgroundResource(R.drawable.loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    public View getView() {
        return rootView;
    }

    public void loadCover(final String url) {
        // Glide refuses to start a load for a destroyed Activity, so the method returns early
        // instead.
        if (((Activity) context).isDestroyed()) {
            return;
        }
        // The old bitmap is cleared only when the URL changes, so reloading the same URL does not
        // flash a blank cover.
        if (!TextUtils.equals(currentUrl, url)) {
            backgroundImage.setImageDrawable(null);
        }
        currentUrl = url;
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmapresource, Transition<? super Bitmap> transition) {
                // The captured url is compared with the latest one: if A is requested, then B, and
                // A arrives late, A's bitmap is dropped.
                if (TextUtils.equals(currentUrl, url)) {
                    backgroundImage.setImageBitmap(bitmapresource);
                    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }

    /**
     * 显示文件大小
     *
     * @param size
     */
    public void setFileSize(long size) {
        // Both divisions are integer divisions done before the float conversion, so 5767168 bytes
        // gives 5, and anything under 1 MB is raised to 1, producing text such as "5M".
        float sizeM = (size / 1024) / 1024;
        if (sizeM < 1) {
            sizeM = 1;
        }
        sizeText = (int) sizeM + "M";
    }

    /**
     * 显示封面图
     */
    public void showImage() {
        // Both this and showLoading clear the warning flag; the other states leave it as it is.
        warningShown = false;
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示封面图并loading
     */
    public void showLoading() {
        warningShown = false;
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * 只显示loading 不显示封面 用于动画
     */
    public void showLoadingOnly() {
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        backgroundImage.setVisibility(View.GONE);
    }

    /**
     * 显示封面和loading
     */
    public void showLoadingWithImage() {
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * 清除, 带有淡出效果的
     */
    public void hideWithFade() {
        // Returns early when the cover is already hidden, so the fade is not replayed.
        if (backgroundImage.getVisibility() == View.GONE) {
            return;
        }
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.view_fade_out);
        // The fade still plays after the view is set to GONE, because a parent keeps drawing a
        // child while that child has an animation.
        backgroundImage.startAnimation(fadeOutAnimation);
        backgroundImage.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * 清除
     */
    public void hideAll() {
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * 显示快进或快退信息
     *
     * @param toOffset        快进的时间
     * @param currentPosition 当前视屏播放位置
     * @param totalDuration   视屏总长
     */
    public void updateSeek(long toOffset, long currentPosition, long totalDuration) {
        seekOffset = toOffset;
        // Clamped to the range from 0 to the total. From position 5000, an offset of -8000 gives a
        // target of 0 and an offset of -5000, shown as "-5"; from 55000 of 60000, an offset of
        // +10000 gives 60000 and "+5".
        seekTarget = toOffset + currentPosition;

        if (seekTarget < 0) {
            seekTarget = 0;
            seekOffset = -currentPosition;
        }
        if (seekTarget > totalDuration) {
            seekTarget = totalDuration;
            seekOffset = totalDuration - currentPosition;
        }

        //显示快进,快退信息
        currentPosText.setText(ActivityUtils.formatTime(seekTarget));
        // Positive offsets get an explicit plus sign; negative ones carry their own minus, and
        // zero shows as "0".
        if (seekOffset > 0) {
            positionProgressText.setText("+" + (seekOffset / 1000) + secondUnit);
        } else {
            positionProgressText.setText((int) seekOffset / 1000 + secondUnit);
        }

        if (currentPosText.getVisibility() != View.VISIBLE) {
            currentPosText.setVisibility(View.VISIBLE);
        }
    }

    public void hideSeek() {
        currentPosText.setVisibility(View.GONE);
        // Only the offset is reset, so getSeekTarget still returns the last target after the
        // readout is hidden.
        seekOffset = 0;
    }

    public long getSeekTarget() {
        return seekTarget;
    }

    /**
     * 从网络警告恢复到loading
     */
    public void restoreLoading() {
        // Delegates to showLoading, which also clears warningShown.
        showLoading();
    }

    /**
     * 显示网络警告
     */
    public void showNetWarning() {
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.VISIBLE);
        loadingAnimation.stop();
        // The warning text ends with the file size from setFileSize, or with nothing if that was
        // never called.
        netDescText.setText(context.getString(R.string.common_play_warning) + sizeText);
    }

    /**
     * 隐藏所有东西，包括背景
     */
    public void hideAllButImage() {
        // Hides every layer, the cover included, and stops the animation, which is the same end
        // state as hideAll.
        positionLayout.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        backgroundImage.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有东西
     */
    public void hideForReplay() {
        // Gives the same end state as hideAll and hideAllButImage.
        positionLayout.setVisibility(View.GONE);

        netLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        backgroundImage.setVisibility(View.GONE);
    }
}
