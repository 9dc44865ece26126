// Stand-in for the Bugly upgrade SDK's UpgradeInfo (no upgrade service here).
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
}
