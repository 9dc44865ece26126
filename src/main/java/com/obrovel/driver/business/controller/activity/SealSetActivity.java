/*
 * Lets a driver set the company name drawn on a seal image and switch seal printing on or off,
 * then saves both to the server. loadView reads the saved switch state and name from AppDao. The
 * preview bitmap is redrawn from the typed name on every edit, and the commit button is enabled
 * only while the name is non-empty. On a successful request the values are written back to AppDao,
 * an ACTION_SEAL_SETED event is posted on EventBus and the page closes. isEdited is set by typing,
 * or by toggling while a name is present, and makes a back press ask for confirmation.
 */
package com.obrovel.driver.business.controller.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.common.utils.seal.SealView;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.SensorsManager;

import de.greenrobot.event.EventBus;

public class SealSetActivity extends BaseActivity implements TextWatcher {
    /**
     * Name drawn in the preview whenever the entered name is empty.
     */
    public static final String SEAL_HINT_NAME = "示范印章单位";

    private EditText companyNameView;
    private Switch openPrint;
    private ImageView sealView;
    private TextView commitView;

    private ActionBar1 actionBar;

    private Activity mContext;
    /**
     * Stays false until the user types, or toggles the switch with a name entered; it decides
     * whether back asks before leaving.
     */
    private boolean isEdited = false; //是否编辑过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_set);

        mContext = this;

        initViewById();
        // loadView runs before loadListener, so restoring the saved name with setText does not
        // reach afterTextChanged and the page does not start out marked as edited.
        loadView();
        loadData();
        loadListener();

    }

    @Override
    public void initViewById() {
        actionBar = findViewById(R.id.actionbar_seal_set);
        // mRequestView is declared in the base class and drives the loading indicator used by
        // commitData.
        mRequestView = findViewById(R.id.view_request);
        companyNameView = findViewById(R.id.et_seal_set_company_name);
        openPrint = findViewById(R.id.switch_seal_set_open_print);
        sealView = findViewById(R.id.iv_seal_set_seal);
        commitView = findViewById(R.id.tv_seal_set_commit);
    }

    @Override
    public void loadView() {
        boolean isOpen = AppDao.getInstance().getShowPrintSeal();
        String companyName = AppDao.getInstance().getSealCompanyName();
        openPrint.setChecked(isOpen);

        // A saved name is shown and drawn; otherwise the field stays empty and only the preview
        // shows the hint name.
        if(!TextUtils.isEmpty(companyName)){
            companyNameView.setText(companyName);
            drawSeal(companyName);
        }else{
            drawSeal(SEAL_HINT_NAME);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {
        companyNameView.addTextChangedListener(this);
        actionBar.setLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackPressed();
            }
        });
        openPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // By the time this click listener runs the Switch has already flipped, so
                // isChecked reports the new state.
                SensorsManager.getInstance().clickSealSwitcher(companyNameView.getText().toString(),openPrint.isChecked());
                // Toggling counts as an edit only when a name is typed; with an empty field, back
                // still leaves without asking.
                if(companyNameView.getText().toString().length() > 0) isEdited = true;
                updateUIState();
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                commitData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An unedited page closes at once; an edited one shows a confirm dialog whose cancel
        // button has no listener and only dismisses it.
        if(!isEdited)super.onBackPressed();

        else{
            new CustomAlertDialog.Builder(mContext).setMessage("确定要放弃此次编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    finish();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change, clearing the field included, marks the page as edited.
        isEdited = true;
        updateUIState();
    }

    /**
     * Redraws the preview and ties the commit button to the field: empty text disables it and any
     * text enables it.
     */
    private void updateUIState(){
        String companyName = companyNameView.getText().toString();
        //章模板刷新
        drawSeal(companyName);
        if(TextUtils.isEmpty(companyName)){
            commitView.setEnabled(false);
        }else{
            commitView.setEnabled(true);
        }
    }

    private void commitData(){

        final String companyName = companyNameView.getText().toString();
        // Stricter than the button state: one or two characters enable the button but are rejected
        // here, e.g. "AB" has length 2 and only shows a toast.
        if(TextUtils.isEmpty(companyName) || companyName.length() < 3){
            ToastBox.showBottom(mContext, "您还未输入完整公司名称");
            return ;
        }
        SensorsManager.getInstance().clickSaveSealInfo(companyNameView.getText().toString(),openPrint.isChecked());
        // The loading view starts before the request and is stopped in both the response and the
        // error callbacks.
        mRequestView.startLoad();
        AppApi.getInstance().postSealSet(this, openPrint.isChecked(), companyName, new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                mRequestView.stopLoad();
                // A null response and a Volley error both show the same network error toast; a
                // non-success code shows the server's message.
                if (response == null) {
                    ToastBox.showBottom(mContext, "网络错误");

                } else if (response.code != StateConstant.CODE_SUCCESS) {
                    ToastBox.showBottom(mContext, response.msg);

                } else {
                    ToastBox.showBottom(mContext, "修改成功");
                    // Local storage is updated only on success, with the name that was sent and
                    // the switch state as read when the response arrives.
                    AppDao.getInstance().setPrintSeal(openPrint.isChecked());
                    AppDao.getInstance().setSealCompanyName(companyName);
                    // Other listeners learn of the change through this event before the page
                    // finishes.
                    EventBus.getDefault().post(new EventInfo(StateConstant.ACTION_SEAL_SETED));
                    finish();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestView.stopLoad();
                ToastBox.showBottom(mContext, "网络错误");
            }
        });
    }

    /**
     * Empty input falls back to SEAL_HINT_NAME, so the preview never draws a blank name; each call
     * replaces the image with the bitmap from SealView.
     */
    private void drawSeal(String companyName){
        String name = TextUtils.isEmpty(companyName) ? SEAL_HINT_NAME : companyName;
        sealView.setImageBitmap(SealView.DrawDeal(5,name, 400));
    }
}
