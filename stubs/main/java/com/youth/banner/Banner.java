// Stand-in for youth Banner 1.x com.youth.banner.Banner (only the AndroidX 2.x is served): shows the first of its
// images through the image loader (no paging or autoplay).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {

    private ImageLoader imageLoader;
    private List<?> images;

    public Banner(Context context, AttributeSet attrs) {
        // Layout attributes such as delay time, autoplay and indicator settings are not read here,
        // unlike the library.
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner start() {
        removeAllViews();
        if (imageLoader != null && images != null && !images.isEmpty()) {
            ImageView view = imageLoader.createImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(0), view);
        }
        return this;
    }
}
