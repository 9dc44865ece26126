/*
 * Gets a picture from the camera or the gallery, optionally through the system crop screen, and
 * returns it as a Bitmap with a capped size. askCamera or askPhoto stores the callback and starts
 * the matching screen. The owning Activity must forward its onActivityResult here, and that step
 * either starts the crop (needCrop, default true) or decodes the image. Camera and crop output go
 * to timestamped files in the cache directory, held in fields from the start call until the result
 * arrives. A cancel at any step reports fail with the same message.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrovel.driver.common.utils.files.FileProviderUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照 / 相册选图(可选裁剪)，结果经页面的onActivityResult转入，以Bitmap回调PhotoResponse
 */
public class CameraUtil {
    /**
     * The three request codes tell the result kinds apart. Results with any other code are left to
     * the Activity.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_PHOTO = 0x3102;
    private static final int REQUEST_CROP = 0x3103;
    /**
     * 返回图片的最长边不超过该值
     */
    private static final int MAX_SIDE = 1280;

    private Activity mActivity;
    private PhotoResponse mResponse;
    private boolean needCrop = true;
    private File cameraFile;
    private File cropFile;

    public interface PhotoResponse {
        void success(Bitmap bitmap);

        void fail(String msg);
    }

    public CameraUtil(Activity activity) {
        mActivity = activity;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    /**
     * 拍照，照片写入缓存目录的文件(经FileProvider交给相机)
     */
    public void askCamera(PhotoResponse response) {
        mResponse = response;
        // The camera writes into this file instead of returning data, and the file is read back in
        // onActivityResult. A second askCamera before the result replaces it.
        cameraFile = new File(mActivity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(mActivity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA, "未找到相机");
    }

    /**
     * 从相册选图
     */
    public void askPhoto(PhotoResponse response) {
        mResponse = response;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_PHOTO, "未找到相册");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with foreign request codes are ignored, and so is any result that arrives before
        // an ask method has set a callback.
        if (mResponse == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO && requestCode != REQUEST_CROP)) {
            return;
        }
        // Any result other than OK, including backing out of the camera, gallery or crop screen,
        // ends in fail.
        if (resultCode != Activity.RESULT_OK) {
            mResponse.fail("已取消");
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The crop screen is another app, so it gets a FileProvider content Uri. Decoding
                // inside the app uses the plain file Uri.
                if (needCrop) crop(FileProviderUtil.getUriForFile(mActivity, cameraFile));
                else deliver(Uri.fromFile(cameraFile));
                break;
            case REQUEST_PHOTO:
                if (data == null || data.getData() == null) {
                    mResponse.fail("图片获取失败");
                } else if (needCrop) {
                    crop(data.getData());
                } else {
                    deliver(data.getData());
                }
                break;
            case REQUEST_CROP:
                // cropFile was set in crop() before the crop screen was started.
                deliver(Uri.fromFile(cropFile));
                break;
        }
    }

    private void start(Intent intent, int requestCode, String notFoundMsg) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mResponse.fail(notFoundMsg);
        }
    }

    /**
     * 系统裁剪(正方形)；没有裁剪程序时直接返回原图
     */
    private void crop(Uri uri) {
        cropFile = new File(mActivity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask for a square crop. return-data false together with
        // EXTRA_OUTPUT asks the crop screen to write to cropFile rather than put a Bitmap in the
        // result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(mActivity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            deliver(uri);
        }
    }

    private void deliver(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, without pixels. The size sets the
            // sample factor for the real decode.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            // inSampleSize doubles until the longest side divided by it is at most MAX_SIDE. For
            // example, 4000x3000 gives 4000, then 2000, then 1000, so the factor is 4 and the
            // result is about 1000x750. If the bounds cannot be read, outWidth is -1 and the loop
            // stops at 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A null bitmap, such as unreadable image data, is reported as fail.
            Bitmap bitmap = decode(uri, options);
            if (bitmap != null) mResponse.success(bitmap);
            else mResponse.fail("图片获取失败");
        } catch (IOException e) {
            e.printStackTrace();
            mResponse.fail("图片获取失败");
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed after each of the two decodes, even when decoding throws.
            if (in != null) in.close();
        }
    }
}
