/*
 * Shows a single-choice list of car model names taken from a VertifyInfo passed in the launching
 * intent, and hands the chosen name back to the caller as the activity result. onCreate runs
 * initViewById, loadView, loadData and loadListener in that order, and loadData relies on the list
 * view already being found because it attaches the adapter. The first selection comes from the
 * user's stored model number, and the "model" extra may then override it. Tapping a row, the
 * action bar's left button or back all return through goBack.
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
import com.obrovel.driver.business.model.entities.CarModelInfo;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.view.adapter.CarModelAdapter;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

import java.util.ArrayList;
import java.util.List;

public class CarModelActivity extends BaseActivity {
    private ActionBar1 actionBar;
    private ListView listView;

    /**
     * Rows shown by the adapter and shared with the click listener; their isChecked flags are
     * changed in place and the adapter is then notified.
     */
    List<CarModelInfo> datas = null;

    private CarModelAdapter adapter = null;

    /**
     * Name returned under "model"; it starts empty and is filled by loadData and by row taps.
     */
    private String selectedString = "";

    /**
     * Position of the last tapped row; it stays 0 until a row is tapped.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model);

        setStatusbarTransparent();

        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_car_model);

        listView = (ListView) findViewById(R.id.lv_car_model);

    }

    @Override
    public void loadView() {

    }

    @Override
    public void loadData() {
        datas = new ArrayList<>();
        // Both the "bundle" extra and its "vertifyInfo" entry must be present, since they are
        // dereferenced without checks.
        VertifyInfo vertifyInfo = (VertifyInfo) getIntent().getBundleExtra("bundle").getSerializable("vertifyInfo");

        // One unchecked row per map value, in the map's key iteration order; the keys themselves
        // are not kept.
        for (String key : vertifyInfo.carModel.keySet()) {
            datas.add(new CarModelInfo(vertifyInfo.carModel.get(key), false));
        }

        // user.model is read as a 1-based position in datas, with "0" meaning none: "3" checks
        // datas.get(2). A non-numeric value or one beyond the list size throws, is caught below,
        // and leaves nothing pre-checked.
        if (!vertifyInfo.user.model.equals("0")) {
            try {
                int index = Integer.parseInt(vertifyInfo.user.model);
                datas.get(index - 1).isChecked = true;
                selectedString = datas.get(index - 1).name;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 赋值
        String stringExtra = getIntent().getStringExtra("model");

        // A non-empty "model" extra overrides the pre-check. Only a row whose name equals it stays
        // checked. If no name matches, nothing is checked and selectedString keeps the pre-checked
        // name, or "" without one.
        if (stringExtra != null && !stringExtra.equals("")) {
            for (CarModelInfo cmi : datas) {
                if (cmi.name.equals(stringExtra)) {
                    cmi.isChecked = true;
                    selectedString = cmi.name;
                } else {
                    cmi.isChecked = false;
                }
            }
        } else {
            // datas must be non-empty here. The row checked above stays the result; without one
            // the first name becomes the default result.
            if (selectedString.equals("")) selectedString = datas.get(0).name;
        }

        adapter = new CarModelAdapter(CarModelActivity.this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Only the tapped row stays checked, so at most one row is checked after a tap.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        (datas.get(i)).isChecked = true;

                        selectedString = datas.get(position).name;
                        selectedIndex = position;
                    } else {
                        (datas.get(i)).isChecked = false;
                    }
                }
                // Redraws the new check state before goBack closes the screen.
                adapter.notifyDataSetChanged();
                goBack();
            }
        });

        actionBar.setLeftListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                goBack();
            }
        });

    }

    /**
     * Returns result code 1 with selectedString under the same "model" key this activity reads on
     * entry, then finishes.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("model", selectedString);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set here first, so a back press also returns the current selection before
        // the default back handling runs.
        goBack();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
