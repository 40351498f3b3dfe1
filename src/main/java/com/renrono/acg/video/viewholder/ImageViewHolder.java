package com.renrono.acg.video.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.e_2;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.model.ImageHolder;
import com.renrono.acg.video.model.PagingState;
import com.renrono.acg.video.model.TokenHolder;
import com.renrono.acg.video.item.GraphicImageItem;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.GoldRecordCache;
import com.renrono.acg.video.widget.subsampling.ImageSource;
import com.renrono.acg.video.widget.subsampling.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows one image of a graphic post, either as a normal image or in the subsampling view for tall
 * images.
 */
public class ImageViewHolder extends BaseViewHolder<GraphicImageItem> {
    private ImageView imageView;
    private SubsamplingScaleImageView longImageView;
    private RelativeLayout imageLayout;
    private Image currentImage;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image_iv);
        longImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.long_image_iv);
        imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_rl);
    }

    @Override
    public void bind(GraphicImageItem item) {
        // currentImage is read again inside the click listeners, so they always act on the image
        // bound most recently.
        currentImage = item.getGraphic().image;
        loadImage();
    }


    private void loadImage() {

        // The load starts only once a display size is known, and the size is known only when the
        // image carries width and height.
        measureImage(currentImage, new SizeCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                com.bumptech.glide.h.f requestOptions = new com.bumptech.glide.h.f();
                // The request is sized to the computed display width and height, so the bitmap is
                // decoded at the size the layout uses.
                requestOptions.b(width, height);
                // Tall images (at least 4:1) that are not GIFs go to the subsampling view
                if (height / (float)width < (float)4 || currentImage.url.contains(".gif")) {
                    longImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    e_2.a(activity).a(currentImage.url).a(requestOptions).a(new com.bumptech.glide.h.e<Drawable>() {
                        @Override
                        public boolean a(@android.support.annotation.aa com.bumptech.glide.d.b.o e, Object model,
                                com.bumptech.glide.h.a.n<Drawable> target, boolean isFirstResource) {
                            // A failed load clears the click listener so a broken image cannot
                            // open the viewer.
                            imageView.setOnClickListener(null);
                            return false;
                        }

                        @Override
                        public boolean a(Drawable resource, Object model, com.bumptech.glide.h.a.n<Drawable> target,
                                com.bumptech.glide.d.a_2 dataSource, boolean isFirstResource) {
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
                                        RxBus.getInstance().post(new TokenHolder(currentImage.url));
                                    }
                                    return false;
                                }
                            });
                            // Returning false lets Glide go on and set the result on the target
                            // view itself.
                            return false;
                        }
                    }).a(imageView);

                } else {
                    longImageView.setCanTouch(false);    //不能拖动

                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    // The file is downloaded rather than decoded, because the subsampling view
                    // reads the image from a file path.
                    e_2.a(activity).n().a(currentImage.url).a(requestOptions).a(new com.bumptech.glide.h.e<File>() {
                        @Override
                        public boolean a(@android.support.annotation.aa com.bumptech.glide.d.b.o e, Object model,
                                com.bumptech.glide.h.a.n<File> target, boolean isFirstResource) {
                            longImageView.setOnClickListener(null);
                            return false;
                        }

                        @Override
                        public boolean a(File resource, Object model, com.bumptech.glide.h.a.n<File> target,
                                com.bumptech.glide.d.a_2 dataSource, boolean isFirstResource) {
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
                                        RxBus.getInstance().post(new TokenHolder(currentImage.url));
                                    }
                                    return false;
                                }
                            });

                            return false;
                        }
                    }).a(new com.bumptech.glide.h.a.l<File>() {
                        @Override
                        public void a(File resource, com.bumptech.glide.h.b.f<? super File> transition) {
                            longImageView.setImage(ImageSource.fromPath(resource.getAbsolutePath()));
                        }
                    });
                }
            }
        });

    }


    private void measureImage(final Image item, final SizeCallback callback) {
        // With a missing dimension, only a PagingState with the real bitmap size is posted and
        // onSizeReady is never called, so nothing is shown from this bind.
        if (item.height == 0 || item.width == 0) {
            e_2.a(activity).j().a(item.url).a(new com.bumptech.glide.h.a.l<Bitmap>() {
                @Override
                public void a(Bitmap resource, com.bumptech.glide.h.b.f<? super Bitmap> transition) {
                    RxBus.getInstance().post(new PagingState(resource.getWidth(), resource.getHeight(), item.url));
                }
            });
        } else {
            int maxWidth = DeviceUtils.getScreenWidth(activity);
            int realWidth = maxWidth;
            // The height is scaled to the screen width; for example, an 800x1200 image on a 1080
            // px screen becomes 1080x1620.
            int realHeight = (int) (maxWidth / (float)item.width * item.height);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
            params.bottomMargin = (int) activity.getResources().getDimensionPixelOffset(R.dimen.spacing_18dp);
            params.topMargin = (int) activity.getResources().getDimensionPixelOffset(R.dimen.spacing_18dp);
            imageLayout.setLayoutParams(params);
            imageLayout.setBackground(activity.getResources().getDrawable(R.drawable.content_bg));

            // The row's full height, margins included, is stored under this activity and the image
            // URL.
            GoldRecordCache.getInstance().putCount(activity.hashCode(), item.url, params.height + params.bottomMargin + params.topMargin);

            callback.onSizeReady(realWidth, realHeight);
        }
    }

    private interface SizeCallback {
        void onSizeReady(int width, int height);
    }
}
