/*
 * Shares a web page link to WeChat chats or Moments through the WeChat SDK, with a title, a
 * description and a thumbnail. getInstance stores the given Activity in a static field and returns
 * the single instance; every other method reads that Activity, so getInstance must be called
 * first. The IWXAPI handle is created and registered lazily by regToWx on the first share.
 * handleIntent uses the handle directly, so a share or regToWx must come before it. Each share
 * checks that WeChat is installed, builds the message and thumbnail, picks the scene from WXType,
 * and shows a toast when it stops or the send fails.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhimadj.utils.ImageUtils;
import com.obrovel.driver.R;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具类
 *
 */
public class ShareUtil {
    /**
     * Replaced on each getInstance call. The stored Activity supplies resources, creates the SDK
     * handle and shows toasts.
     */
    private static Activity mContext;
    private static ShareUtil ourInstance = new ShareUtil();
    /**
     * Null until regToWx runs, then reused for every later call.
     */
    private IWXAPI api;

    private static final String SHARE_TITLE = "芝麻司机";//标题
    private static final String SHARE_CONTENT = "你有车？我有货！芝麻司机带你轻松赚外快~";//内容
    private static final String SHARE_TARGET_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.obrovel.driver";//分享链接
    private static final String SHARE_IMAGE_URL = "";//根据自己公司的图片地址

    /**
     * The lowest value of getWXAppSupportAPI() at which the Moments scene is allowed; each
     * shareToWX compares against it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Thumbnails are scaled to 150×150 pixels before JPEG compression.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 注册到微信
     */
    public void regToWx() {
        // The app id is read from resources, and the same id is used both to create and to
        // register the API.
        String appId = mContext.getResources().getString(R.string.WX_APP_ID);
        api = WXAPIFactory.createWXAPI(mContext, appId);
        api.registerApp(appId);
    }

    /**
     * 当WXActivity在activity种收到新的intent时，调用此方法进行消息的处理
     *
     * @param intent
     * @param eventHandler
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        // Passes the intent to the SDK, which reports the request or response back through
        // eventHandler.
        api.handleIntent(intent, eventHandler);
    }

    /**
     * 分享到微信
     *
     */
    public void shareToWX(boolean isStore, WXType wxType, Bitmap bitmap) {
        // Registers lazily, so the first share also pays for SDK setup.
        if (api == null) {
            regToWx();
        }

        // 检查手机或者模拟器是否安装了微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信，请先安装~", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject(SHARE_TARGET_URL); // 这个SHARE_TARGET_URL这是跳转的界面
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = SHARE_TITLE;
        msg.description = SHARE_CONTENT;
        // With no bitmap, the launcher icon becomes the thumbnail, whatever isStore is.
        if (bitmap == null) {
            if (isStore) {
                msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),true);
            } else {
                msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher), true);
            }
        } else {
            // A caller's bitmap is first halved by zoomImage and then stretched to 150×150, so the
            // aspect ratio is not kept. For example, 600×400 becomes 300×200 and then 150×150.
            bitmap = Bitmap.createScaledBitmap(zoomImage(bitmap), THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray2(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The current time in milliseconds serves as the transaction id, so the SDK's response can
        // be matched to this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        if (ShareUtil.WXType.TO_FRIEND_CIRCLE == wxType) {
            // 检查手机安装的微信版本是否支持分享朋友圈
            int wxSdkVersion = api.getWXAppSupportAPI();
            // When Moments is requested but the installed WeChat reports an API level below
            // TIMELINE_SUPPORTED_VERSION, the share stops with a toast and nothing is sent.
            if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
                Toast.makeText(mContext, "您安装的微信版本不支持分享到朋友圈，请升级您的微信", Toast.LENGTH_SHORT).show();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (ShareUtil.WXType.TO_FRIENDS == wxType) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // sendReq only reports whether the request was handed to WeChat. The user's outcome
        // arrives later through handleIntent.
        boolean result = api.sendReq(req);
        if (!result) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享到微信
     *
     */
    public void shareToWX(boolean isStore, String url, String title, String description, Bitmap bitmap, WXType wxType) {
        // Follows the same steps as the first overload, but the link, title and description come
        // from the caller.
        if (api == null) {
            regToWx();
        }

        // 检查手机或者模拟器是否安装了微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信，请先安装~", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmap == null) {
            if (isStore) {
                msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),true);
            } else {
                msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher), true);
            }
        } else {
            bitmap = Bitmap.createScaledBitmap(zoomImage(bitmap), THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray2(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        if (ShareUtil.WXType.TO_FRIEND_CIRCLE == wxType) {
            // 检查手机安装的微信版本是否支持分享朋友圈
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
                Toast.makeText(mContext, "您安装的微信版本不支持分享到朋友圈，请升级您的微信", Toast.LENGTH_SHORT).show();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (ShareUtil.WXType.TO_FRIENDS == wxType) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        boolean result = api.sendReq(req);
        if (!result) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享到微信
     *
     * @param isStore
     * @param url
     * @param title
     * @param description
     * @param base64
     * @param wxType
     */
    public void shareToWX(boolean isStore, String url, String title, String description, String base64, WXType wxType) {
        // Follows the same steps again, but the thumbnail arrives as a Base64 string. A null or
        // empty string falls back to the launcher icon.
        if (api == null) {
            regToWx();
        }

        // 检查手机或者模拟器是否安装了微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信，请先安装~", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (TextUtils.isEmpty(base64)) {
            msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher), true);
        } else {
            Bitmap bitmap = Utility.base64ToBitmap(base64);
            // The decoded bitmap is scaled straight to 150×150, without zoomImage's halving.
            bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray2(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        if (ShareUtil.WXType.TO_FRIEND_CIRCLE == wxType) {
            // 检查手机安装的微信版本是否支持分享朋友圈
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
                Toast.makeText(mContext, "您安装的微信版本不支持分享到朋友圈，请升级您的微信", Toast.LENGTH_SHORT).show();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (ShareUtil.WXType.TO_FRIENDS == wxType) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        boolean result = api.sendReq(req);
        if (!result) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 缩放图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap zoomImage(Bitmap bitmap) {
        // Returns a new bitmap at half the width and height; for example, 200×100 becomes 100×50.
        // The source bitmap is not recycled here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 缩放图片的尺寸
        float scaleWidth = 0.5f;
        float scaleHeight = 0.5f;
        // 产生reSize后的Bitmap对象
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * Compresses to JPEG at quality 100. When needRecycle is true, the bitmap is recycled, so the
     * caller must not use it afterwards. Recycling before toByteArray is harmless because the
     * bytes are already in the stream.
     */
    private byte[] bmpToByteArray2(Bitmap bmp, boolean needRecycle){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each call overwrites the static Activity for every user of the singleton.
     */
    public static ShareUtil getInstance(Activity context) {
        mContext = context;
        return ourInstance;
    }

    private ShareUtil() {
    }

    /**
     * TO_FRIENDS maps to WXSceneSession (a chat) and TO_FRIEND_CIRCLE to WXSceneTimeline
     * (Moments).
     */
    public enum WXType {
        TO_FRIENDS,
        TO_FRIEND_CIRCLE
    }
}
