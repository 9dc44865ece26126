/*
 * A MyPagerAdapter built with no titles, so getPageTitle returns null for every page.
 */
package com.obrovel.driver.business.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 帮助页(规则 / 常见问题)的分页，标题由页面自己的tab显示
 */
public class HelpPagerAdapter extends MyPagerAdapter {

    public HelpPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, null, fragments);
    }
}
