/*
 * Lets the user pick one area from the list passed in the launching intent, marks the pick with
 * isSelect, and returns the chosen area_id and area_name with result code 5. The list comes from
 * the "vertifyInfo" entry of the "bundle" extra. loadData builds the list through initData and
 * then attaches the adapter. The action-bar back button, the system back key and a list tap all
 * end in goBack, so each of these exits sets the result before finishing. currentId and
 * currentText are the shared state: initData seeds them and seleItem overwrites them.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.view.adapter.AreaSeleAdapter;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

import java.util.ArrayList;
import java.util.List;

/**
 * description：选择区域
 */
public class AreaSeleActivity extends BaseActivity {

    private ActionBar1 actionBar;
    private ListView listView;
    private AreaSeleAdapter adapter;
    private List<VertifyInfo.AreaBean> datas;
    /**
     * These stay empty strings in the result when the intent carries no areas.
     */
    private String currentId = "";
    private String currentText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_sele);
        setStatusbarTransparent();
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_area);
        listView = (ListView) findViewById(R.id.lv_area);
    }

    @Override
    public void loadView() {

    }

    @Override
    public void loadData() {
        // datas starts as an empty list. initData swaps in info.area only when it has entries, so
        // the adapter gets one list or the other.
        datas = new ArrayList<>();
        initData();
        adapter = new AreaSeleAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadListener() {
        actionBar.setLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                goBack();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                seleItem(position);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Requires the launching intent to carry the "bundle" extra, because its result is used
        // without a null check.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        VertifyInfo info = (VertifyInfo) bundle.getSerializable("vertifyInfo");
        if (info != null && info.area != null && info.area.size() > 0) {
            datas = info.area;
            // When the user already has an area_id, the matching item is marked and its id and name
            // become the result, so backing out keeps the saved area.
            if (!"".equals(info.user.area_id)) {
                for (VertifyInfo.AreaBean child : datas) {
                    // For example, with a saved area_id of "12", only the item whose area_id is
                    // "12" is marked and its id and name are preloaded. Every other item is
                    // cleared.
                    if (child.area_id.equals(info.user.area_id)) {
                        child.isSelect = true;
                        currentId = child.area_id;
                        currentText = child.area_name;
                    } else {
                        child.isSelect = false;
                    }
                }
            } else {
                // With no saved area, the first item is preselected and its id and name become the
                // result. Backing out therefore returns the first area.
                if (datas != null && datas.size() > 0) {
                    datas.get(0).isSelect = true;
                    currentId = datas.get(0).area_id;
                    currentText = datas.get(0).area_name;
                }
            }
        }
    }


    /**
     * item选择
     *
     * @param position
     */
    private void seleItem(int position) {
        // The guard skips selection when there is nothing listed.
        if (datas != null && datas.size() > 0) {
            currentId = datas.get(position).area_id;
            currentText = datas.get(position).area_name;
            // Clears every other item's flag so exactly one item stays marked.
            for (int i = 0; i < datas.size(); i++) {
                if (i == position) {
                    datas.get(i).isSelect = true;
                } else {
                    datas.get(i).isSelect = false;
                }
            }
            // The list is refreshed and goBack follows at once, so a single tap both selects the
            // area and closes the screen.
            adapter.notifyDataSetChanged();
            goBack();
        }
    }

    /**
     * 返回回传区域信息
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("area_id", currentId);
        intent.putExtra("area_text", currentText);
        // The caller must check for result code 5, not RESULT_OK, to read area_id and area_text.
        setResult(5, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back also goes through goBack, so the current area is returned instead of a
        // cancelled result.
        goBack();
    }
}
