/*
 * Shows help content as two swipeable pages, rules first and questions second, each a HelpFragment
 * that setPageTip tells which page it is. Two tab labels above the pager each have an underline
 * view, and they stay in step with the pager both ways: tapping a label moves the pager, and
 * swiping fires onPageSelected, which restyles the labels. setStateLeft and setStateRight hold all
 * of the styling, so the highlight and the current page always change together. onCreate looks up
 * the views, builds the pager and then attaches listeners, so every field is set before a listener
 * can use it.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.controller.fragment.HelpFragment;
import com.obrovel.driver.business.view.adapter.HelpPagerAdapter;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    /**
     * The page tips double as pager positions because loadView adds the rule fragment first and
     * the question fragment second. setStateLeft and setStateRight use 0 and 1 directly, so
     * reordering the list would make the tabs point at the wrong pages.
     */
    public static final int PAGE_TIP_RULE = 0;
    public static final int PAGE_TIP_QUESTION = 1;

    private ActionBar1 actionBar;
    private ViewPager pagerhelp;
    private TextView linehelpquestion, tvhelpquestion, linehelprule, tvhelprule;

    /**
     * Both tab taps check this flag. It starts true, so a tap switches pages unless the flag has
     * been cleared.
     */
    private boolean isLoadingFinished = true;

    private HelpFragment ruleFragment, questionFragment;
    private List<Fragment> fragments;
    private HelpPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setStatusbarTransparent();
        initViewById();
        loadView();
        loadListener();
        loadData();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_help);
        pagerhelp = (ViewPager) findViewById(R.id.pager_help);
        linehelpquestion = (TextView) findViewById(R.id.line_help_question);
        tvhelpquestion = (TextView) findViewById(R.id.tv_help_question);
        linehelprule = (TextView) findViewById(R.id.line_help_rule);
        tvhelprule = (TextView) findViewById(R.id.tv_help_rule);
    }

    @Override
    public void loadView() {
        ruleFragment = new HelpFragment();
        ruleFragment.setPageTip(PAGE_TIP_RULE);

        questionFragment = new HelpFragment();
        questionFragment.setPageTip(PAGE_TIP_QUESTION);

        fragments = new ArrayList<>();
        fragments.add(ruleFragment);
        fragments.add(questionFragment);

        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), fragments);
        pagerhelp.setAdapter(pagerAdapter);
    }

    @Override
    public void loadListener() {
        pagerhelp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 are ignored, which matches the two-fragment
                // adapter. setStateLeft or setStateRight then calls setCurrentItem on the page
                // already shown, which selects no new page, so this does not recurse.
                if (position == 0) setStateLeft();
                else if (position == 1) setStateRight();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvhelprule.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (isLoadingFinished) setStateLeft();
            }
        });

        tvhelpquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (isLoadingFinished) setStateRight();
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Highlights the rules tab with green text and a visible underline, dims the questions tab and
     * moves the pager to page 0. setStateRight is its mirror for page 1.
     */
    private void setStateLeft() {
        tvhelprule.setTextColor(getResources().getColor(R.color.text_help_title_green));
        linehelprule.setVisibility(View.VISIBLE);

        tvhelpquestion.setTextColor(getResources().getColor(R.color.text_help_title_gray));
        linehelpquestion.setVisibility(View.GONE);
        pagerhelp.setCurrentItem(0);
    }

    private void setStateRight() {
        tvhelprule.setTextColor(getResources().getColor(R.color.text_help_title_gray));
        linehelprule.setVisibility(View.GONE);

        tvhelpquestion.setTextColor(getResources().getColor(R.color.text_help_title_green));
        linehelpquestion.setVisibility(View.VISIBLE);
        pagerhelp.setCurrentItem(1);
    }
}
