// Stand-in for the Baidu Mobile Statistics SDK's StatService (analytics): nothing is recorded and
// nothing leaves the app.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
