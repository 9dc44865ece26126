// Stand-in for the Bugly upgrade SDK's Beta (no upgrade service here): no upgrade is known, so
// there is nothing to download.
package com.tencent.bugly.beta;

public class Beta {
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void startDownload() {
    }
}
