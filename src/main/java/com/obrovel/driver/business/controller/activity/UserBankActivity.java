/*
 * Lets the user view and edit bank card details handed in as a UserInfo extra, then submits them
 * through UserApi. startPage builds the launching intent. loadView fills six fields from that
 * object, and loadListener then registers this activity as text watcher on every field, so any
 * later change sets isEdited. commitBankInfo refuses to send while isEdited is false and sends
 * only non-empty fields. On success it posts a user-refresh event and closes, and leaving with
 * edits asks for confirmation first.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.user.UserBankUpdateResult;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserBankActivity extends BaseActivity implements TextWatcher {

    private ActionBar1 actionBar;
    private EditText cardNum;
    private EditText cardBank;
    private EditText cardRegistName;
    private EditText cardProvince;
    private EditText cardRegistCity;
    private EditText cardRegistBank;
    private Button commitView;
    private UserInfo userInfo;

    /**
     * Only afterTextChanged sets this and nothing resets it; commitBankInfo and onBackPressed both
     * branch on it.
     */
    private boolean isEdited = false; // 标记此页面是否编辑过


    /**
     * The extra key must match the "userInfo" key that loadView reads back with
     * getSerializableExtra, so UserInfo has to travel as a Serializable.
     */
    public static void startPage(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, UserBankActivity.class);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank);

        // Order matters: views must be bound before loadView writes to them, and loadView's
        // setText calls must happen before the watchers exist, otherwise filling the form would
        // mark the page as edited.
        initViewById();
        loadView();
        loadData();
        loadListener();
    }


    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_user_bank);
        // The inherited mRequestView is bound here because commitBankInfo calls startLoad on it.
        mRequestView = (RequestView) findViewById(R.id.view_request);
        commitView = (Button) findViewById(R.id.btn_user_bank_submit);
        cardNum = (EditText) findViewById(R.id.et_user_bank_card_num);
        cardBank = (EditText) findViewById(R.id.et_user_bank_card_bank);
        cardRegistName = (EditText) findViewById(R.id.et_user_bank_card_regist_name);
        cardProvince = (EditText) findViewById(R.id.et_user_bank_card_regist_province);
        cardRegistCity = (EditText) findViewById(R.id.et_user_bank_card_regist_city);
        cardRegistBank = (EditText) findViewById(R.id.et_user_bank_regist_bank);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadView() {
        Intent intent = getIntent();
        // With no intent or no extra, userInfo stays null and all six fields stay blank; the user
        // can still fill and submit them.
        userInfo = intent == null ? null : (UserInfo) intent.getSerializableExtra("userInfo");
        if (userInfo == null) {
            return;
        }

        // Null and empty stored values are treated alike, and each field is shown as empty text.
        cardNum.setText(TextUtils.isEmpty(userInfo.bank_no) ? "" : userInfo.bank_no);
        cardBank.setText(TextUtils.isEmpty(userInfo.bank_name) ? "" : userInfo.bank_name);
        cardRegistName.setText(TextUtils.isEmpty(userInfo.bank_username) ? "" : userInfo.bank_username);
        cardProvince.setText(TextUtils.isEmpty(userInfo.bank_province) ? "" : userInfo.bank_province);
        cardRegistCity.setText(TextUtils.isEmpty(userInfo.bank_city) ? "" : userInfo.bank_city);
        cardRegistBank.setText(TextUtils.isEmpty(userInfo.sub_bank) ? "" : userInfo.sub_bank);
    }

    @Override
    public void loadListener() {

        // The same watcher instance serves all six fields, so an edit in any one of them reaches
        // afterTextChanged.
        cardNum.addTextChangedListener(this);
        cardBank.addTextChangedListener(this);
        cardRegistName.addTextChangedListener(this);
        cardProvince.addTextChangedListener(this);
        cardRegistCity.addTextChangedListener(this);
        cardRegistBank.addTextChangedListener(this);

        actionBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitBankInfo();

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change counts, even typing a character and deleting it again, so the flag means
        // "touched" rather than "different from the stored value".
        isEdited = true;
    }

    private void commitBankInfo() {

        // Blocks a submit before any field has been touched and shows a toast saying nothing has
        // been changed.
        if (!isEdited) {
            ToastBox.showBottom(this, "您还未做任何修改，不可提交");
            return;
        }

        Map<String, String> request = new HashMap<>();
        String bankNum = cardNum.getText().toString();
        String bankDepositBank = cardBank.getText().toString();
        String bankRegisterName = cardRegistName.getText().toString();
        String bankProvince = cardProvince.getText().toString();
        String bankRegisterCity = cardRegistCity.getText().toString();
        String bankRegisterBank = cardRegistBank.getText().toString();
        
        // Blank fields are left out of the map rather than sent as empty strings. For example,
        // with only the card number and bank name filled, the request holds just bank_no and
        // bank_name.
        if (!TextUtils.isEmpty(bankNum)) {
            request.put("bank_no", bankNum);
        }
        if (!TextUtils.isEmpty(bankDepositBank)) {
            request.put("bank_name", bankDepositBank);
        }
        if (!TextUtils.isEmpty(bankRegisterName)) {
            request.put("bank_username", bankRegisterName);
        }
        if (!TextUtils.isEmpty(bankProvince)) {
            request.put("bank_province", bankProvince);
        }
        if (!TextUtils.isEmpty(bankRegisterCity)) {
            request.put("bank_city", bankRegisterCity);
        }
        if (!TextUtils.isEmpty(bankRegisterBank)) {
            request.put("sub_bank", bankRegisterBank);
        }
        
        mRequestView.startLoad();
        // The result type and callbacks come from the inherited ResponseListener. processCallback
        // runs only on a parsed result, and onErrorResponse handles Volley failures.
        UserApi.getInstance().updateUserBankInfo(this, request, new ResponseListener<UserBankUpdateResult>() {
            @Override
            protected void processCallback(UserBankUpdateResult result) {
                // A server-supplied tip takes priority over the fixed "submitted" message.
                if (!TextUtils.isEmpty(result.tip)) {
                    ToastBox.showBottom(UserBankActivity.this, result.tip);
                } else {
                    ToastBox.showBottom(UserBankActivity.this, "提交成功");
                }

                // The refresh event is posted on the default EventBus before finishing, so
                // subscribers to ACTION_USER_REFRESH learn the bank data changed.
                EventBus.getDefault().post(new EventInfo(StateConstant.ACTION_USER_REFRESH));
                UserBankActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the page stays open with the entered values, so the user can submit
                // again.
                ToastBox.showBottom(UserBankActivity.this, "网络错误");
            }
        });

    }

    @Override
    public void onBackPressed() {

        // An untouched page closes at once. Otherwise a dialog asks whether to discard the
        // changes, and finish runs only from its positive button.
        if (!isEdited) {
            finish();
            return;
        }

        new CustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃修改？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
