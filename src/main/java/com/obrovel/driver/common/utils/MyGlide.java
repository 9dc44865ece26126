/*
 * Loads images by URL into views or callback targets through Glide, offering each variant as four
 * overloads (Context, Activity, FragmentActivity, support Fragment) so the request follows the
 * lifecycle of whatever is passed. Every call caches only the downloaded source on disk, and every
 * view-loading call shows the given resource while loading. An IllegalArgumentException from
 * Glide, as thrown when a load is started for a destroyed Activity, is printed and the load
 * skipped; other exceptions reach the caller.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrovel.driver.common.utils.Imgtransform.GlideCircleTransform;
import com.obrovel.driver.common.utils.Imgtransform.GlideRoundTransform;

public class MyGlide {

    /**
     * Glide.with(Context) picks the lifecycle from the context's concrete type; the image fades in
     * with Glide's default animation.
     */
    public static void loadImage(Context context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } catch (IllegalArgumentException e) {
            // Printing the stack trace is the only handling, so the view keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Binds the request to the Activity, so it is paused when the Activity stops and cleared when
     * it is destroyed; the builder calls come in a different order from the Context form but build
     * the same request.
     */
    public static void loadImage(Activity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(defaultRes).into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks this overload over the Activity one when the argument's static type is
     * FragmentActivity; the request is the same.
     */
    public static void loadImage(FragmentActivity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the request to the support Fragment, so it stops when the fragment stops and is
     * cleared when it is destroyed.
     */
    public static void loadImage(Fragment fragment, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(fragment).load(url)
                    .placeholder(defaultRes).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes to fit within width by height with fitCenter, keeping the aspect ratio, e.g. a
     * 2000x1000 source with 400x400 becomes 400x200; only the full source is kept on disk, so the
     * resize runs again after a disk hit.
     */
    public static void loadCompressImage(Context context, String url, ImageView iv, int defaultRes, int width, int height) {
        try {
            Glide.with(context).load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same resize as the Context form, bound to the Activity's lifecycle.
     */
    public static void loadCompressImage(Activity context, String url, ImageView iv, int defaultRes, int width, int height) {
        try {
            Glide.with(context).load(url)
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(defaultRes).
                    into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same resize, bound to the FragmentActivity.
     */
    public static void loadCompressImage(FragmentActivity context, String url, ImageView iv, int defaultRes, int width, int height) {
        try {
            Glide.with(context).load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same resize, bound to the support Fragment's lifecycle.
     */
    public static void loadCompressImage(Fragment fragment, String url, ImageView iv, int defaultRes, int width, int height) {
        try {
            Glide.with(fragment).load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * dontAnimate puts the loaded image in place of the placeholder at once, without the fade that
     * loadImage uses.
     */
    public static void loadImageNoAnim(Context context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url)
                    .placeholder(defaultRes)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same no-animation load, bound to the Activity.
     */
    public static void loadImageNoAnim(Activity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(defaultRes)
                    .dontAnimate().into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same no-animation load, bound to the FragmentActivity.
     */
    public static void loadImageNoAnim(FragmentActivity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context).load(url)
                    .placeholder(defaultRes)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same no-animation load, bound to the support Fragment.
     */
    public static void loadImageNoAnim(Fragment fragment, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(fragment).load(url).placeholder(defaultRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads into a SimpleTarget, so the decoded GlideDrawable goes to the target's callback
     * instead of a view; no placeholder is set, and the target receives nothing if the
     * IllegalArgumentException is caught.
     */
    public static void imageDown(Context context, String url, SimpleTarget<GlideDrawable> imgTarget) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTarget);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Context form, bound to the Activity's lifecycle.
     */
    public static void imageDown(Activity context, String url, SimpleTarget<GlideDrawable> imgTarget) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTarget);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same, bound to the FragmentActivity.
     */
    public static void imageDown(FragmentActivity context, String url, SimpleTarget<GlideDrawable> imgTarget) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTarget);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same, bound to the support Fragment's lifecycle.
     */
    public static void imageDown(Fragment fragment, String url, SimpleTarget<GlideDrawable> imgTarget) {
        try {
            Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTarget);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the decoded image through GlideCircleTransform, built with the same context, before
     * display; since only the source is cached on disk, the transform is applied again whenever
     * the image is decoded from disk.
     */
    public static void loadCircleImage(Context context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideCircleTransform(context))
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same circle load, bound to the Activity.
     */
    public static void loadCircleImage(Activity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(defaultRes)
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same circle load, bound to the FragmentActivity.
     */
    public static void loadCircleImage(FragmentActivity context, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideCircleTransform(context)).into(iv);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide is bound to the fragment, but the transform is built with the fragment's host activity
     * from getActivity().
     */
    public static void loadCircleImage(Fragment fragment, String url, ImageView iv, int defaultRes) {
        try {
            Glide.with(fragment)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideCircleTransform(fragment.getActivity())).into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadCircleImage but through GlideRoundTransform, which receives radius unchanged.
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int defaultRes, int radius) {
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideRoundTransform(context, radius))
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rounded load, bound to the Activity.
     */
    public static void loadRoundImage(Activity context, String url, ImageView iv, int defaultRes, int radius) {
        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideRoundTransform(context, radius))
                    .placeholder(defaultRes)
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rounded load, bound to the FragmentActivity.
     */
    public static void loadRoundImage(FragmentActivity context, String url, ImageView iv, int defaultRes, int radius) {
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideRoundTransform(context, radius))
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * As in loadCircleImage, the transform gets the fragment's host activity rather than the
     * fragment.
     */
    public static void loadRoundImage(Fragment fragment, String url, ImageView iv, int defaultRes, int radius) {
        try {
            Glide.with(fragment)
                    .load(url)
                    .placeholder(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new GlideRoundTransform(fragment.getActivity(), radius))
                    .into(iv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


}
