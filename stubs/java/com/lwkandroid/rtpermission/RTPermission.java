// Replaces the unserved library class com.lwkandroid.rtpermission.RTPermission: runtime permissions.
// start() checks which permissions are granted, asks the user for the rest through a headless support
// Fragment added to the (Fragment)Activity, which receives onRequestPermissionsResult, and reports the
// outcome to the listener.
package com.lwkandroid.rtpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RTPermission {
    private static final int REQUEST_CODE = 0x52;
    private static final String TAG = "rtpermission";

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void start(Activity activity, OnPermissionResultListener listener) {
            List<String> refused = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                listener.onAllGranted(permissions);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.all = permissions;
            fragment.asked = refused.toArray(new String[0]);
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    /** Invisible helper: asks once when created, reports, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] all;
        String[] asked;
        OnPermissionResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (asked == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An interrupted request answers with empty arrays: everything asked counts as refused.
            List<String> refused = new ArrayList<>();
            if (permissions.length == 0) refused.addAll(Arrays.asList(asked));
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
            }
            if (refused.isEmpty()) {
                listener.onAllGranted(all);
            } else {
                listener.onDeined(refused.toArray(new String[0]));
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
