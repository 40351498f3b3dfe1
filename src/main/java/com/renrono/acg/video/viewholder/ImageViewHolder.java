/*
 * Displays an image from a graphic post at full screen width. measureImage sizes the container
 * from the image's stored width and height, records that height in GoldRecordCache, then calls
 * back into loadImage. loadImage picks the plain ImageView, or the SubsamplingScaleImageView fed
 * from a downloaded file for tall non-GIF images. Tap and long-press listeners are attached only
 * after a load succeeds and post the image or its URL on RxBus.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.model.ImageHolder;
import com.renrono.acg.video.model.PagingState;
import com.renrono.acg.video.model.ImageUrlHolder;
import com.renrono.acg.video.item.GraphicImageItem;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.GoldRecordCache;
import com.renrono.acg.video.widget.subsampling.ImageSource;
import com.renrono.acg.video.widget.subsampling.SubsamplingScaleImageView;

import java.io.File;
import android.support.annotation.Nullable;

public class ImageViewHolder extends BaseViewHolder<GraphicImageItem> {
    private ImageView imageView;
    private SubsamplingScaleImageView longImageView;
    private RelativeLayout imageLayout;
    /**
     * Set on every bind and read by the callbacks, so listeners that fire after a rebind act on
     * the image now bound.
     */
    private Image currentImage;
    /**
     * The pending file load for the subsampling view, kept so the next bind can cancel it.
     */
    private SimpleTarget<File> longImageTarget;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image_iv);
        longImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.long_image_iv);
        imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_rl);
    }

    @Override
    public void bind(GraphicImageItem item) {
        currentImage = item.getGraphic().image;
        // Clearing the previous file request stops a download started for an earlier item from
        // being set into this recycled view.
        if (longImageTarget != null) {
            Glide.with(activity).clear(longImageTarget);
            longImageTarget = null;
        }
        loadImage();
    }


    private void loadImage() {

        measureImage(currentImage, new SizeCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                // Glide decodes at the container size. For example, a 1000 x 4500 image on a
                // 1080-pixel-wide screen becomes 1080 x 4860, a ratio of 4.5, so it takes the
                // subsampling branch unless its URL contains ".gif".
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.override(width, height);
                // Tall images (at least 4:1) that are not GIFs go to the subsampling view
                if (height / (float)width < (float)4 || currentImage.url.contains(".gif")) {
                    longImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    Glide.with(activity).load(currentImage.url).apply(requestOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
                            // A failed load removes the tap listener, so a recycled view does not
                            // open an earlier image.
                            imageView.setOnClickListener(null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                DataSource dataSource, boolean isFirstResource) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (currentImage != null) {
                                        RxBus.getInstance().post(new ImageHolder(currentImage));
                                    }
                                }
                            });

                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (currentImage != null) {
                                        RxBus.getInstance().post(new ImageUrlHolder(currentImage.url));
                                    }
                                    // Returning false leaves the long press unconsumed, so the
                                    // view's tap listener can still fire when the finger lifts.
                                    return false;
                                }
                            });
                            // Returning false lets Glide go on to set the drawable into imageView.
                            return false;
                        }
                    }).into(imageView);

                } else {
                    longImageView.setCanTouch(false);    //不能拖动

                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    // The image is downloaded to a file rather than decoded to a bitmap, because
                    // the subsampling view reads the image from a path itself.
                    longImageTarget = Glide.with(activity).asFile().load(currentImage.url).apply(requestOptions).listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<File> target, boolean isFirstResource) {
                            longImageView.setOnClickListener(null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target,
                                DataSource dataSource, boolean isFirstResource) {
                            longImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (currentImage != null) {
                                        RxBus.getInstance().post(new ImageHolder(currentImage));
                                    }
                                }
                            });

                            longImageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (currentImage != null) {
                                        RxBus.getInstance().post(new ImageUrlHolder(currentImage.url));
                                    }
                                    return false;
                                }
                            });

                            // Returning false lets the file reach the SimpleTarget below, which
                            // hands its path to the subsampling view.
                            return false;
                        }
                    }).into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            longImageView.setImage(ImageSource.fromPath(resource.getAbsolutePath()));
                        }
                    });
                }
            }
        });

    }


    /**
     * Fits the image to the screen width, keeps its aspect ratio, and gives the layout 18dp
     * margins above and below. A zero width or height means the size is unknown. The image is then
     * decoded only to learn its size, and this branch never calls the callback.
     */
    private void measureImage(final Image item, final SizeCallback callback) {
        if (item.height == 0 || item.width == 0) {
            Glide.with(activity).asBitmap().load(item.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The event carries the decoded width, height and URL; its listener is outside
                    // this holder.
                    RxBus.getInstance().post(new PagingState(resource.getWidth(), resource.getHeight(), item.url));
                }
            });
        } else {
            int maxWidth = DeviceUtils.getScreenWidth(activity);
            int realWidth = maxWidth;
            // Float division keeps the ratio before truncation; e.g. width 800 and height 600 on a
            // 1080-pixel screen give 1080 / 800 * 600 = 810.
            int realHeight = (int) (maxWidth / (float)item.width * item.height);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
            params.bottomMargin = (int) activity.getResources().getDimensionPixelOffset(R.dimen.spacing_18dp);
            params.topMargin = (int) activity.getResources().getDimensionPixelOffset(R.dimen.spacing_18dp);
            imageLayout.setLayoutParams(params);
            imageLayout.setBackground(activity.getResources().getDrawable(R.drawable.content_bg));

            // The recorded height includes both margins and is keyed by the activity's hash code
            // and the image URL.
            GoldRecordCache.getInstance().putCount(activity.hashCode(), item.url, params.height + params.bottomMargin + params.topMargin);

            callback.onSizeReady(realWidth, realHeight);
        }
    }

    private interface SizeCallback {
        void onSizeReady(int width, int height);
    }
}
