// Replaces the unserved in-house library class com.zhimadj.utils.ImageCache: loads an image URL into an
// ImageView with Glide 3, showing the default resource while loading and on failure.
package com.zhimadj.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

public class ImageCache {

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        Glide.with(imageView.getContext()).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /** Same, decoded as RGB_565 (half the memory, no alpha). */
    public static void loadImage_565(String url, ImageView imageView, int defaultRes) {
        Glide.with(imageView.getContext()).load(url).asBitmap().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
