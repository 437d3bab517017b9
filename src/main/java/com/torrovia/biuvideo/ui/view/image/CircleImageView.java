/*
 * Image view that loads a URL with Glide as a bitmap, center-crops it, and shows it as a circle by
 * wrapping the result in a RoundedBitmapDrawable.
 */
package com.torrovia.biuvideo.ui.view.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

import com.torrovia.biuvideo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gartedor.easyandroid.ui.image.BaseImageView;

/**
 * 将加载的图片显示为圆形<br/>
 *
 */
public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The URL is loaded with DiskCacheStrategy.ALL. img_place_holder_120 is passed to both
     * placeholder and error.
     */
    public void setImageUrl(String url) {
        // Glide.with uses the view's context, so the request follows that context's lifecycle.
        // asBitmap is needed because setResource receives a Bitmap from which it builds the
        // rounded drawable.
        Glide.with(getContext()).load(url).asBitmap()
                .placeholder(R.mipmap.img_place_holder_120)
                .error(R.mipmap.img_place_holder_120).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new BitmapImageViewTarget(this) {

            @Override
            protected void setResource(Bitmap bitmap) {
                // Overriding setResource replaces the default plain-bitmap display. centerCrop has
                // already fitted the bitmap, and setCircular cuts it to a circle based on its
                // smaller side.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
