/*
 * Lists diagnostic key/value pairs in a ListView and copies a row to the clipboard on a long
 * press. The pairs are the common request parameters from ServerApiManager, without the
 * "sensors_data" entry, followed by the debug flag, package name, files directory and multi-app
 * detection results. initData runs before the views, so datas is already full when loadView sets
 * the adapter. The adapter reads the shared datas list directly. loadData fetches the clipboard
 * service that onItemLongClick uses.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhimadj.utils.ToastBox;
import com.zhimadj.utils.mutiapp.MutiAppPreventManager;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.manager.ServerApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * application information
 */

public class AppInfoActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private ListView listView;
    /**
     * The empty map is replaced in initData by the map the manager returns.
     */
    private Map<String,String> params = new HashMap<>();
    private MyAdapter adapter;
    private Context mContext;
    private List<Pair<String,String>> datas = new ArrayList<>();
    private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        mContext = this;
        // Fills datas before the adapter is created, so the first layout pass already has every
        // row.
        initData();
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The copied text has the form "key : value", for example "package : com.obrovel.driver".
        // Returning false reports the long click as not consumed.
        ClipData clipData = ClipData.newPlainText("text",datas.get(position).first+" : "+datas.get(position).second);
        clipboardManager.setPrimaryClip(clipData);
        ToastBox.showCenter(mContext,"复制成功");
        return false;
    }

    private void initData(){
        params = ServerApiManager.getInstance().getCommonParams(getApplicationContext());
        // The "sensors_data" entry is dropped from the returned map so it is not listed.
        if (params.containsKey("sensors_data")){
            params.remove("sensors_data");
        }
        // Parameter rows appear in whatever order the returned map's key set iterates. The fixed
        // rows are then appended after them in the order written.
        Set<String> keys = params.keySet();
        for (String key : keys){
            datas.add(new Pair<>(key,params.get(key)));
        }
        datas.add(getNewItemModel("debug",String.valueOf(AccountDao.getInstance().isTest())));
        datas.add(getNewItemModel("package",getPackageName()));
        datas.add(getNewItemModel("FileDir",getFilesDir().getAbsolutePath()));
        datas.add(getNewItemModel("VirtualApp",String.valueOf(MutiAppPreventManager.getInstance().isCloneBody())));
        String mutiMobileVirtualApps = MutiAppPreventManager.getInstance().getInstalledMutiApp();
        // An empty detection result is shown as a placeholder message instead of a blank value.
        datas.add(getNewItemModel("MobileVirtualApps",TextUtils.isEmpty(mutiMobileVirtualApps)?"没有多开应用":mutiMobileVirtualApps));
    }

    /**
     * Returns null when the key or value is null or empty, and a new pair otherwise. The callers
     * above add the result as it is.
     */
    private Pair<String,String> getNewItemModel(String key,String value){
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return null;
        }
        return new Pair<>(key,value);
    }

    @Override
    public void initViewById() {
        listView = (ListView) findViewById(R.id.lv_app_info);
    }

    @Override
    public void loadView() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    public void loadListener() {
        listView.setOnItemLongClickListener(this);
    }

    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Pair<String, String> getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position, because the pairs carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Inflates a row only when there is no view to recycle and caches its holder in the
            // view tag. A recycled view gets its holder back from the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null){
                convertView = View.inflate(mContext, R.layout.item_app_info,null);
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (MyHolder) convertView.getTag();
            }
            holder.bindData(datas.get(position));
            return convertView;
        }
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep references to a row's key and value TextViews.
     * Here it is used by a ListView adapter.
     */
    private class MyHolder extends RecyclerView.ViewHolder{

        private TextView key;
        private TextView value;

        public MyHolder(View itemView) {
            super(itemView);
            key = (TextView)itemView.findViewById(R.id.tv_item_app_info_key);
            value = (TextView)itemView.findViewById(R.id.tv_item_app_info_value);
        }

        public void bindData(Pair<String,String> model){
            key.setText(model.first);
            value.setText(model.second);
        }

    }
}
