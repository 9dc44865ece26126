/*
 * Groups runtime permissions into fixed sets (launch, location, camera, audio), tells whether any
 * permission of a set is still missing, shows explanation dialogs and starts requests through the
 * RTPermission builder. isNeedAsk is the shared check behind every isNeedAsk* method. The alert
 * methods take the click listener meant to start the matching request. Only the launch and audio
 * requests report their result to the caller; the camera request discards it.
 */
package com.obrovel.driver.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;

/**
 * 运行时权限：是否还需申请、申请前的说明弹窗、申请
 */
public class PermissionUtil {
    /**
     * 启动时申请：定位、存储、手机状态
     */
    private static final String[] LAUNCH_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static boolean isNeedAskLaunchPermissions(Activity activity) {
        return isNeedAsk(activity, LAUNCH_PERMISSIONS);
    }

    public static boolean isNeedAskLocation(Activity activity) {
        return isNeedAsk(activity, LOCATION_PERMISSIONS);
    }

    public static boolean isNeedAskCamera(Activity activity) {
        return isNeedAsk(activity, CAMERA_PERMISSIONS);
    }

    public static boolean isNeedAskAudio(Activity activity) {
        return isNeedAsk(activity, AUDIO_PERMISSIONS);
    }

    public static void askLaunchPermissions(Activity activity, OnPermissionResultListener listener) {
        // The listener receives onAllGranted or onDeined with the permissions concerned.
        new RTPermission.Builder().permissions(LAUNCH_PERMISSIONS).start(activity, listener);
    }

    public static void askAudio(Activity activity, OnPermissionResultListener listener) {
        new RTPermission.Builder().permissions(AUDIO_PERMISSIONS).start(activity, listener);
    }

    /**
     * 结果不回调：授权后用户再次点击拍照即可
     */
    public static void askCamera(Activity activity) {
        // Both callbacks are empty, so granting or denying changes nothing here. Whether the
        // camera may now be used has to be checked again with isNeedAskCamera.
        new RTPermission.Builder().permissions(CAMERA_PERMISSIONS).start(activity, new OnPermissionResultListener() {
            @Override
            public void onAllGranted(String[] permissions) {
            }

            @Override
            public void onDeined(String[] permissions) {
            }
        });
    }

    /**
     * 启动权限说明，点确定后由listener发起申请；不可取消
     */
    public static void showLaunchPermissionAlert(Activity activity, DialogInterface.OnClickListener listener) {
        // With no negative button and cancelling disabled, the user can close this dialog only
        // through 确定, which runs the listener.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("为了正常获取位置、保存图片和识别设备，请在接下来的提示中允许定位、存储和电话权限")
                .setPositiveButton("确定", listener)
                .setCancelable(false)
                .show();
    }

    /**
     * 拍照权限说明，点确定后由listener发起申请
     */
    public static void showPermissionAlert(Activity activity, DialogInterface.OnClickListener listener) {
        // Unlike the launch alert, this one can be dismissed by 取消 or by cancelling, and then no
        // request is made.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("拍照需要使用相机权限，请在接下来的提示中允许")
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    private static boolean isNeedAsk(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Returns at the first missing permission, so a set counts as granted only when all of
            // its members are; an empty set returns false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
