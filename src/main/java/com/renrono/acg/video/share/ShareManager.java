/*
 * Sends images, emoji and web links to QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA through the Umeng
 * ShareAction API, and copies links to the clipboard. Public per-platform methods delegate to
 * private builders that check the install state, fill in missing title, description and thumbnail
 * fields, and start the share. Images reach the SDK either as a URL, as a bitmap first downloaded
 * by Glide, or as bytes decoded from Base64. Every share callback shows a toast. Success and error
 * also post a RecordRow on RxBus carrying a numeric platform code plus the caller's action and
 * itemId.
 */
package com.renrono.acg.video.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrono.acg.video.R;
import com.renrono.acg.video.model.RecordRow;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    /**
     * Lazily created on first use; the class has no fields of its own, so all callers share a
     * stateless instance.
     */
    private static ShareManager instance;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 分享图片到QQ好友
     */
    public void shareQqImage(final Activity activity, final ShareData2 shareData) {
        // Unlike the other image methods, QQ goes through shareImageByUrl, so the image is
        // downloaded into a bitmap before sharing instead of passed as a URL.
        shareImageByUrl(SHARE_MEDIA.QQ, activity, shareData);
    }

    /**
     * 分享链接到QQ好友
     */
    public void shareQqLink(final Activity activity, final ShareData2 shareData) {
        shareWebLink(SHARE_MEDIA.QQ, activity, shareData);
    }

    /**
     * 分享图片到QQ空间
     */
    public void shareQzoneImage(final Activity activity, final ShareData2 shareData) {
        shareImage(SHARE_MEDIA.QZONE, activity, shareData);
    }

    /**
     * 分享链接到QQ空间
     */
    public void shareQzoneLink(final Activity activity, final ShareData2 shareData) {
        shareWebLink(SHARE_MEDIA.QZONE, activity, shareData);
    }

    /**
     * 分享图片到微信好友
     */
    public void shareWeixinImage(final Activity activity, final ShareData2 shareData) {
        shareImage(SHARE_MEDIA.WEIXIN, activity, shareData);
    }

    /**
     * 分享链接到微信好友
     */
    public void shareWeixinLink(final Activity activity, final ShareData2 shareData) {
        shareWebLink(SHARE_MEDIA.WEIXIN, activity, shareData);
    }

    /**
     * 分享图片到微信朋友圈
     */
    public void shareWeixinCircleImage(final Activity activity, final ShareData2 shareData) {
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareData);
    }

    /**
     * 分享链接到微信朋友圈
     */
    public void shareWeixinCircleLink(final Activity activity, final ShareData2 shareData) {
        shareWebLink(SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareData);
    }

    /**
     * 分享emoji到微信
     */
    public void shareEmoji(final Activity activity, final ShareData2 shareData) {
        // No install check runs on this path, and an empty imageUrl does nothing. A URL containing
        // ".gif" is passed straight to the SDK; any other URL is first loaded as a bitmap, so a
        // GIF is not reduced to a single frame.
        if (!TextUtils.isEmpty(shareData.imageUrl)) {
            if (shareData.imageUrl.contains(".gif")) {
                shareEmojiToWeixin(new UMEmoji(activity, shareData.imageUrl), activity, shareData);
            } else {
                Glide.with(activity).asBitmap().load(shareData.imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                        Bitmap bitmap,
                        Transition<? super Bitmap> transition) {
                        // Glide delivers asynchronously, so the activity may already be gone;
                        // sharing is skipped then, and nothing happens.
                        if (!activity.isDestroyed()) {
                            shareEmojiToWeixin(new UMEmoji(activity, bitmap), activity, shareData);
                        }
                    }
                });
            }
        }
    }

    private void shareEmojiToWeixin(UMEmoji umEmoji, final Activity activity,
                                    final ShareData2 shareData) {
        // 设置缩略图
        umEmoji.setThumb(new UMImage(activity, shareData.imageUrl));

        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umEmoji)
            .setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // The record always carries the WEIXIN code, 1, because this method only
                    // shares to that platform. The first RecordRow argument is 1 here and 2 in
                    // onError.
                    ToastUtil.showToastRes(activity, R.string.share_success, true);
                    // 添加分享记录
                    RxBus.getInstance().post(
                        new RecordRow(1, toShareCode(SHARE_MEDIA.WEIXIN),
                            shareData.action, shareData.itemId));
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtil.showToastRes(activity, R.string.share_failed, true);
                    // 添加分享记录
                    RxBus.getInstance().post(
                        new RecordRow(2, toShareCode(SHARE_MEDIA.WEIXIN),
                            shareData.action, shareData.itemId));
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    // Cancels show a toast but post no record, as in every share callback in this
                    // class.
                    ToastUtil.showToastRes(activity, R.string.share_cancel, true);
                }
            }).share();
    }

    /**
     * 分享图片到微博好友
     */
    public void shareSinaImage(final Activity activity, final ShareData2 shareData) {
        shareImage(SHARE_MEDIA.SINA, activity, shareData);
    }

    /**
     * 分享链接到微博好友
     */
    public void shareSinaLink(final Activity activity, final ShareData2 shareData) {
        shareWebLink(SHARE_MEDIA.SINA, activity, shareData);
    }

    /**
     * 分享图片
     */
    private void shareImage(
        final SHARE_MEDIA shareMedia, final Activity activity, final ShareData2 shareData) {
        // Nothing happens when the app is missing (the checker shows the toast) or when imageUrl
        // is empty.
        if (ShareInstallChecker.checkInstalled(activity, shareMedia)) {
            if (!TextUtils.isEmpty(shareData.imageUrl)) {
                // The same URL serves as both the image and its thumbnail, so the SDK is left to
                // load it.
                UMImage image = new UMImage(activity, shareData.imageUrl);
                image.setThumb(new UMImage(activity, shareData.imageUrl));
                // Empty or null title and description become "", so the SDK never receives null
                // for either field.
                if (TextUtils.isEmpty(shareData.title)) {
                    image.setTitle("");
                } else {
                    image.setTitle(shareData.title);
                }
                if (TextUtils.isEmpty(shareData.description)) {
                    image.setDescription("");
                } else {
                    image.setDescription(shareData.description);
                }
                new ShareAction(activity).setPlatform(shareMedia).withMedia(image)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_success, true);
                            RxBus.getInstance().post(new RecordRow(1,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtil.showToastRes(activity, R.string.share_failed, true);
                            RxBus.getInstance().post(new RecordRow(2,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_cancel, true);
                        }
                    }).share();
            }
        }
    }

    /**
     * 分享 description 中 base64 编码的图片
     */
    public void shareBase64Image(
        final SHARE_MEDIA shareMedia, final Activity activity, final ShareData2 shareData) {
        // Proceeds only when imageUrl is non-empty, though the image bytes come from description,
        // not from the URL.
        if (ShareInstallChecker.checkInstalled(activity, shareMedia)) {
            if (!TextUtils.isEmpty(shareData.imageUrl)) {
                UMImage image;
                try {
                    // For input such as "data:image/png;base64,AAAA", "base64," sits at index 15,
                    // so substring(22) keeps "AAAA". The trimmed text is written back into
                    // shareData.description and is later used as the image description.
                    int position = shareData.description.indexOf("base64,");
                    if (position > 0) {
                        shareData.description = shareData.description.substring(position + 7);
                    }
                    image = new UMImage(activity, Base64.decode(shareData.description, Base64.DEFAULT));
                } catch (Exception e) {
                    return;
                }
                // The decoded image is its own thumbnail, so no second source is needed.
                image.setThumb(image);
                if (TextUtils.isEmpty(shareData.title)) {
                    image.setTitle("");
                } else {
                    image.setTitle(shareData.title);
                }
                if (TextUtils.isEmpty(shareData.description)) {
                    image.setDescription("");
                } else {
                    image.setDescription(shareData.description);
                }
                new ShareAction(activity).setPlatform(shareMedia).withMedia(image)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_success, true);
                            RxBus.getInstance().post(new RecordRow(1,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtil.showToastRes(activity, R.string.share_failed, true);
                            RxBus.getInstance().post(new RecordRow(2,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_cancel, true);
                        }
                    }).share();
            }
        }
    }

    /**
     * 下载图片后分享
     */
    private void shareImageByUrl(
        final SHARE_MEDIA shareMedia, final Activity activity, final ShareData2 shareData) {
        // Same guards as shareImage: a missing app or an empty imageUrl means no share.
        if (ShareInstallChecker.checkInstalled(activity, shareMedia)) {
            if (!TextUtils.isEmpty(shareData.imageUrl)) {
                // The SimpleTarget overrides only the ready callback, so a failed download shares
                // nothing and shows no message.
                Glide.with(activity).asBitmap().load(shareData.imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                      Transition<? super Bitmap> transition) {
                            if (!activity.isDestroyed()) {
                                UMImage image = new UMImage(activity, bitmap);
                                // The thumbnail is rebuilt from the URL, while the full image is
                                // the downloaded bitmap.
                                image.setThumb(new UMImage(activity, shareData.imageUrl));
                                if (TextUtils.isEmpty(shareData.title)) {
                                    image.setTitle("");
                                } else {
                                    image.setTitle(shareData.title);
                                }
                                if (TextUtils.isEmpty(shareData.description)) {
                                    image.setDescription("");
                                } else {
                                    image.setDescription(shareData.description);
                                }
                                new ShareAction(activity).setPlatform(shareMedia).withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtil.showToastRes(activity, R.string.share_success, true);
                                            RxBus.getInstance().post(new RecordRow(1,
                                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtil.showToastRes(activity, R.string.share_failed, true);
                                            RxBus.getInstance().post(new RecordRow(2,
                                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            ToastUtil.showToastRes(activity, R.string.share_cancel, true);
                                        }
                                    }).share();
                            }
                        }
                    });
            }
        }
    }

    /**
     * 分享链接
     */
    private void shareWebLink(
        final SHARE_MEDIA shareMedia, final Activity activity, final ShareData2 shareData) {
        // The "gold_invite" action is handled first: every platform except SINA is rerouted to
        // shareBase64Image, which reads the image from description. SINA clears description
        // instead, so the slogan below fills it. The platforms are compared by getName() rather
        // than by enum identity.
        if ("gold_invite".equals(shareData.action)) {
            if (!SHARE_MEDIA.SINA.getName().equals(shareMedia.getName())) {
                shareBase64Image(shareMedia, activity, shareData);
                return;
            }
            shareData.description = "";
        }
        if (ShareInstallChecker.checkInstalled(activity, shareMedia)) {
            // A link share needs a URL; without one nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(shareData.url)) {
                UMWeb umWeb = new UMWeb(shareData.url);
                // Empty title or description falls back to the app_slogan string, so the card
                // always shows text.
                if (TextUtils.isEmpty(shareData.title)) {
                    umWeb.setTitle(activity.getString(R.string.app_slogan));
                } else {
                    umWeb.setTitle(shareData.title);
                }
                if (TextUtils.isEmpty(shareData.description)) {
                    umWeb.setDescription(activity.getString(R.string.app_slogan));
                } else {
                    umWeb.setDescription(shareData.description);
                }
                // With no imageUrl, the launcher icon becomes the link thumbnail.
                umWeb.setThumb(TextUtils.isEmpty(shareData.imageUrl) ?
                    new UMImage(activity, R.drawable.ic_launcher) :
                    new UMImage(activity, shareData.imageUrl));
                new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_success, true);
                            RxBus.getInstance().post(new RecordRow(1,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtil.showToastRes(activity, R.string.share_failed, true);
                            RxBus.getInstance().post(new RecordRow(2,
                                toShareCode(shareMedia), shareData.action, shareData.itemId));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtil.showToastRes(activity, R.string.share_cancel, true);
                        }
                    }).share();
            }
        }
    }

    /**
     * Maps a platform to the code stored in RecordRow, which equals the ShareDialog channel id:
     * SINA gives 4, WEIXIN 1, WEIXIN_CIRCLE 2, QQ 8 and QZONE 16. Any other platform gives -1.
     */
    private int toShareCode(SHARE_MEDIA shareMedia) {
        return shareMedia == SHARE_MEDIA.SINA ? 4 :
            shareMedia == SHARE_MEDIA.WEIXIN ? 1 :
                shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE ? 2 :
                    shareMedia == SHARE_MEDIA.QQ ? 8 :
                        shareMedia == SHARE_MEDIA.QZONE ? 16 :
                            -1;
    }

    /**
     * 复制链接
     */
    public void copyLink(Activity activity, ShareData2 shareData) {
        ClipboardManager clipboard = (ClipboardManager) activity
            .getSystemService(Context.CLIPBOARD_SERVICE);

        // On API 11 and above the URL goes in as plain-text ClipData with no label; older releases
        // use the legacy setText call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipData clip = ClipData.newPlainText(null, shareData.url);
            clipboard.setPrimaryClip(clip);
        } else {
            clipboard.setText(shareData.url);
        }
        // The success toast is shown whatever the URL holds, including when it is empty.
        Toast.makeText(activity, activity.getString(R.string.copy_success), Toast.LENGTH_SHORT)
            .show();
    }
}
