/*
 * Shows a vertical list of nearby clients: onCreate finds the views, then gives the RecyclerView a
 * vertical LinearLayoutManager and a NearClientAdapter. loadData and loadListener are empty, so
 * this activity never passes any data to the adapter itself.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.view.adapter.NearClientAdapter;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.request.RequestView;

public class NearClientActivity extends BaseActivity {

    private RecyclerView listView;

    private ActionBar1 actionBar;
    private NearClientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_client);
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        // mRequestView is declared in BaseActivity and is filled here from the layout.
        mRequestView = findViewById(R.id.view_request);
        listView = findViewById(R.id.rv_near_client);
        actionBar = findViewById(R.id.actionbar_near_client);
    }

    @Override
    public void loadView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(NearClientActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listView.setLayoutManager(layoutManager);
        // The adapter gets only this activity as its context, so what it shows is up to
        // NearClientAdapter.
        adapter = new NearClientAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {

    }
}
