/*
 * Shows and edits a driver's verification profile: personal, vehicle, area, optional bank details
 * and six photos. The VertifyInfo passed in by startPage fills the form. Car model and area come
 * back from other screens through onActivityResult. Photos are taken or picked through cameraUtil;
 * the slot being filled is remembered in whichPic, and the photo is kept as base64 in picBase64
 * with a flag in picSeleTags. On submit, the fields are checked in a fixed order and collected
 * into params. Newly chosen photos are then uploaded, and the profile is sent with
 * UserApi.updateDriverMsg, whose listeners end the loading state.
 */
package com.obrovel.driver.business.controller.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.common.utils.CameraUtil;
import com.obrovel.driver.common.utils.MyGlide;
import com.obrovel.driver.common.utils.PicSyncUploadUtil;
import com.obrovel.driver.common.utils.Utility;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.dialog.CustomPopupDialog;
import com.obrovel.driver.common.view.request.LoadingLayout;
import com.obrovel.driver.constant.StateConstant;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description : 司机信息
 */
public class StatusTestActivity extends BaseActivity {

    /**
     * Wraps the info in an inner Bundle stored under the extra "bundle", because loadData reads it
     * from there; the screen is opened for a result with request code 0.
     */
    public static void startPage(Activity activity, VertifyInfo vertifyInfo) {
        Intent intent = new Intent(activity, StatusTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vertifyInfo", vertifyInfo);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 0);
    }

    private ActionBar1 actionBar;

    private EditText driverName; // 司机姓名
    /**
     * Index 0 to 5 of the photo slot being filled; showPop sets it and photoResponse reads it when
     * the camera or gallery answers, so a reply always lands in the slot that was last opened.
     */
    private int whichPic = 0; //哪一个图标

    /**
     * Both listeners are built in loadListener and shared by the two send paths in uploadPictures;
     * each stops the loading view and re-enables submit.
     */
    private Response.Listener<ROResp> successListener = null;
    private Response.ErrorListener errorListener = null;

    private int pressDegree = 100; //压缩质量
    /**
     * Field initializers run in order, so the four arrays below are sized from this value, 6; slot
     * i of each array matches the same photo.
     */
    private int picAmount = 6; //上传图片的数量
    private static final int CROP_IMAGE_SIZE = 700;
    private String[] picBase64 = new String[picAmount]; //转化成base64字符串
    private TextView[] tvUploads = new TextView[picAmount];
    private ImageView[] picImages = new ImageView[picAmount];
    /**
     * Set only when a photo was actually received this session; isUpdatedPic reads it to decide
     * whether anything must be uploaded.
     */
    private boolean[] picSeleTags = new boolean[picAmount]; //是否选择了照片

    private VertifyInfo vertifyInfo;

    private UserApi netWork = null;

    private TextView step2; // 步骤2
    private EditText ID; // 身份证号
    private EditText belons;
    private EditText carNum; // 车牌号
    private EditText phone; // 手机号
    private EditText cardNum; // 卡号
    private EditText cardBank; // 开户行
    private EditText cardRegistName; // 开户姓名
    private EditText cardProvince; // 开户省份
    private EditText cardRegistCity; // 开户城市
    private EditText cardRegistBank; // 分行信息
    private EditText weights; // 载重
    private EditText length; // 长
    private EditText width; // 宽
    private EditText height; // 高
    private Button submit;
    private TextView area;
    private LoadingLayout loadingLayout;

    /**
     * Set when the name field gains or loses focus and whenever a photo chooser is opened; goBack
     * asks for confirmation only when it is true.
     */
    private boolean isMsgEdited = false;// 记录是否编辑过信息
    /**
     * Created once in loadData and filled by submitSurtify, then completed with photo URLs in
     * uploadPictures before sending.
     */
    private Map<String, String> params;// 传送服务器参数
    private ImageSize imageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before loadView and loadData touch them, and loadData must run
        // before loadListener so the form is filled first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_test);
        setStatusbarTransparent();
        initViewById();
        loadView();
        loadData();
        loadListener();
        // cameraUtil is not declared here, so it is inherited; with cropping off, the picked
        // bitmap goes to photoResponse as it is.
        cameraUtil.setNeedCrop(false); // 是否剪切
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_status);

        step2 = (TextView) findViewById(R.id.tv_status_test_step2);
        driverName = (EditText) findViewById(R.id.et_status_driver_name);
        ID = (EditText) findViewById(R.id.et_status_id);
        carNum = (EditText) findViewById(R.id.et_status_car_num);
        carModel = (TextView) findViewById(R.id.tv_status_car_model);
        phone = (EditText) findViewById(R.id.et_status_phone_num);
        belons = (EditText) findViewById(R.id.et_status_belong);
        weights = (EditText) findViewById(R.id.et_status_car_weight);
        length = (EditText) findViewById(R.id.et_status_car_rank_long);
        width = (EditText) findViewById(R.id.et_status_car_rank_width);
        height = (EditText) findViewById(R.id.et_status_car_rank_height);
        cardNum = (EditText) findViewById(R.id.et_status_card_num);
        cardBank = (EditText) findViewById(R.id.et_status_card_bank);
        cardRegistName = (EditText) findViewById(R.id.et_status_card_regist_name);
        cardProvince = (EditText) findViewById(R.id.et_status_card_regist_province);
        cardRegistCity = (EditText) findViewById(R.id.et_status_card_regist_city);
        cardRegistBank = (EditText) findViewById(R.id.et_status_regist_bank);
        area = (TextView) findViewById(R.id.tv_status_area);

        // tvUploads and picImages share indices: 0 head, 1 hand-held ID, 2 profile, 3 run, 4
        // drive, 5 operator. setImage, setPhoto and onClick depend on this order.
        tvUploads[0] = (TextView) findViewById(R.id.tv_status_upload_pic_head);
        tvUploads[1] = (TextView) findViewById(R.id.tv_status_upload_id_handle);
        tvUploads[2] = (TextView) findViewById(R.id.tv_status_upload_profile);
        tvUploads[3] = (TextView) findViewById(R.id.tv_status_upload_credential_run);
        tvUploads[4] = (TextView) findViewById(R.id.tv_status_upload_credential_drive);
        tvUploads[5] = (TextView) findViewById(R.id.tv_status_upload_credential_operator);

        picImages[0] = (ImageView) findViewById(R.id.iv_status_pic_head);
        picImages[1] = (ImageView) findViewById(R.id.iv_status_id_handle);
        picImages[2] = (ImageView) findViewById(R.id.iv_status_profile);
        picImages[3] = (ImageView) findViewById(R.id.iv_status_run);
        picImages[4] = (ImageView) findViewById(R.id.iv_status_drive);
        picImages[5] = (ImageView) findViewById(R.id.iv_status_operator);
        submit = (Button) findViewById(R.id.btn_status_test_submit);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_status_test);

        imageSize = new ImageSize(CROP_IMAGE_SIZE, CROP_IMAGE_SIZE);
    }

    @Override
    public void loadData() {
        try {
            // If the bundle or its vertifyInfo is missing, initUI throws a NullPointerException
            // that is caught below; netWork and params are created before that, so they are still
            // set.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                vertifyInfo = (VertifyInfo) bundle.getSerializable("vertifyInfo");// 获取司机身份信息
            }
            netWork = UserApi.getInstance();
            params = new HashMap<>();
            initUI();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadView() {
        // The phone number is shown but cannot be edited; it is still read and sent on submit.
        phone.setEnabled(false);
    }

    @Override
    public void loadListener() {
        // Only the upload labels get click listeners; the image views themselves do not.
        for (int i = 0; i < picImages.length; i++) {
            tvUploads[i].setOnClickListener(this);
        }
        carModel.setOnClickListener(this);
        submit.setOnClickListener(this);
        area.setOnClickListener(this);
        actionBar.setLeftListener(new View.OnClickListener() {   //返回监听
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        successListener = new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                loadingLayout.stopLoading();
                submit.setEnabled(true);
                // A null response counts as failure, just like a network error.
                if (response == null) {
                    ToastBox.showBottom(StatusTestActivity.this, "上传失败");
                    return;
                }

                if (response.code == StateConstant.CODE_SUCCESS) {
                    ToastBox.showBottom(StatusTestActivity.this, "上传成功");
                    // A refresh event is posted on the default EventBus so any subscriber can
                    // reload the user before this screen closes.
                    EventBus.getDefault().post(new EventInfo(StateConstant.ACTION_USER_REFRESH));
                    finish();
                } else {
                    ToastBox.showBottom(StatusTestActivity.this, response.msg);
                }
            }
        };
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingLayout.stopLoading();
                submit.setEnabled(true);
                ToastBox.showBottom(StatusTestActivity.this, "上传失败");
            }
        };
        // The flag is raised on any focus change, gaining or losing, not on an actual text change.
        driverName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isMsgEdited = true;
            }
        });
    }

    private TextView carModel;

    /**
     * Fills the form from vertifyInfo.user; if user is null, the form stays empty.
     */
    private void initUI() {
        UserInfo user = vertifyInfo.user;
        if (user != null) {

            String userStatus = user.status; // 审核状态
            // The step 2 image is green only when the status equals STATUS_NORMAL; any other
            // status shows the grey one.
            if (userStatus.equals(StateConstant.STATUS_NORMAL)) {
                step2.setBackground(getResources().getDrawable(R.mipmap.ic_status_test_progress2_green));
            } else {
                step2.setBackground(getResources().getDrawable(R.mipmap.ic_status_test_progress2_grey));
            }
            driverName.setText(user.realname);
            ID.setText(user.id_code);
            carNum.setText(user.plate_number);
            carModel.setText(vertifyInfo.user.car_model);//车型
            phone.setText(user.mobile);
            area.setText(user.area_text);
            cardNum.setText(TextUtils.isEmpty(user.bank_no) ? "" : user.bank_no);
            cardBank.setText(TextUtils.isEmpty(user.bank_name) ? "" : user.bank_name);
            cardRegistName.setText(TextUtils.isEmpty(user.bank_username) ? "" : user.bank_username);
            cardProvince.setText(TextUtils.isEmpty(user.bank_province) ? "" : user.bank_province);
            cardRegistCity.setText(TextUtils.isEmpty(user.bank_city) ? "" : user.bank_city);
            cardRegistBank.setText(TextUtils.isEmpty(user.sub_bank) ? "" : user.sub_bank);
            // A stored value of "0" counts as not filled in, so the field is left empty and the
            // user must enter it before submit passes.
            if (!user.capacity_weight.equals("0")) {
                weights.setText(user.capacity_weight);
            }
            if (!user.spec_length.equals("0")) {
                length.setText(user.spec_length);
            }
            if (!user.spec_width.equals("0")) {
                width.setText(user.spec_width);
            }
            if (!user.spec_height.equals("0")) {
                height.setText(user.spec_height);
            }
            // Existing photos load by URL; the indices match the slot order of picImages and
            // tvUploads.
            setImage(0, vertifyInfo.user.avatar);
            setImage(1, vertifyInfo.user.id_card_pic);
            setImage(2, vertifyInfo.user.car_pic);
            setImage(3, vertifyInfo.user.license_pic);
            setImage(4, vertifyInfo.user.driving_licence_pic);
            setImage(5, vertifyInfo.user.operation_licence_pic);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles only this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_status_upload_pic_head:
                // Focus is cleared before the chooser opens, so a focused input does not keep
                // focus while a photo is picked.
                hideFocus();
                showPop(0);
                break;
            case R.id.tv_status_upload_id_handle:
                hideFocus();
                showPop(1);
                break;
            case R.id.tv_status_upload_profile:
                hideFocus();
                showPop(2);
                break;
            case R.id.tv_status_upload_credential_run:
                hideFocus();
                showPop(3);
                break;
            case R.id.tv_status_upload_credential_drive:
                hideFocus();
                showPop(4);
                break;
            case R.id.tv_status_upload_credential_operator:
                hideFocus();
                showPop(5);
                break;
            case R.id.btn_status_test_submit:
                submitSurtify();
                break;
            case R.id.tv_status_car_model:
                gotoCarModel();
                break;
            case R.id.tv_status_area:
                getArea();
                break;
            default:
                break;
        }
    }

    private void hideFocus() {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * 跳转到车型页面
     */
    private void gotoCarModel() {
        // The name shown now is passed as "model"; the chosen name comes back under the same key
        // in onActivityResult.
        String carModelname = carModel.getText() + "";
        Intent intent = new Intent(this, CarModelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vertifyInfo", vertifyInfo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("model", carModelname);
        startActivityForResult(intent, CAR_MODEL);
    }

    /**
     * 开通的城市
     */
    private void getArea() {
        // The picked area returns as "area_id" and "area_text" and is handled in onActivityResult
        // under AREA_MODEL.
        Intent intent = new Intent(StatusTestActivity.this, AreaSeleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vertifyInfo", vertifyInfo);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, AREA_MODEL);
    }

    /**
     * The parameter hides the field of the same name; it is copied into the field so the photo
     * callback knows which slot to fill.
     */
    private void showPop(int whichPic) {
        this.whichPic = whichPic;
        isMsgEdited = true;
        String[] sections = new String[]{"拍照", "从相册中选取"};
        new CustomPopupDialog.Builder(this)
                .setSections(sections, -1)
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the first section, take a photo; any other position opens
                        // the album.
                        if (position == 0) {
                            cameraUtil.askCamera(photoResponse);
                        } else {
                            //相片选择设置
                            cameraUtil.askPhoto(photoResponse);
                        }
                    }
                })
                .show();
    }

    private CameraUtil.PhotoResponse photoResponse = new CameraUtil.PhotoResponse() {
        @Override
        public void success(Bitmap bitmap) {
            // A null bitmap is ignored, so the slot keeps its previous picture and flag.
            if (bitmap != null) {
                setPhoto(bitmap);
                // The bitmap is encoded with quality pressDegree; the slot counts as chosen only
                // after encoding, which isFinishPic and uploadPictures rely on.
                picBase64[whichPic] = Utility.bitmapToBase64(bitmap, pressDegree);
                picSeleTags[whichPic] = true;
            }
        }

        @Override
        public void fail(String error) {
            // The error is shown only while the activity is not finishing and the message is
            // non-empty.
            if (StatusTestActivity.this != null && !StatusTestActivity.this.isFinishing() && !TextUtils.isEmpty(error)) {
                ToastBox.showBottom(StatusTestActivity.this, error);
            }
        }
    };

    private void setPhoto(Bitmap bitmap) {
        picImages[whichPic].setImageBitmap(bitmap);
        // Alpha 0 hides the upload label but leaves it clickable, so tapping it again replaces the
        // photo.
        tvUploads[whichPic].setAlpha(0);
    }

    public static final int CAR_MODEL = 1; // 选择车型
    public static final int AREA_MODEL = 5; // 选择地区

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked; resultCode is ignored, so a result counts whenever data is
        // present.
        switch (requestCode) {
            case CAR_MODEL:
                // Left without a result (no data), the shown model stays.
                if (data != null) {
                    String model = data.getExtras().getString("model");
                    carModel.setText(model);
                }
                break;
            case AREA_MODEL:
                try {
                    // When data is null, for example when the user leaves with back, the
                    // NullPointerException is caught and the area stays as it was.
                    String areaId = data.getExtras().getString("area_id");
                    String areaText = data.getExtras().getString("area_text");
                    // Both values must be non-empty; the id is stored on vertifyInfo.user because
                    // submitSurtify validates and sends it from there.
                    if (areaId != null && !"".equals(areaId) && areaText != null && !"".equals(areaText)) {
                        area.setText(areaText);
                        vertifyInfo.user.area_id = areaId;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    private void submitSurtify() {
        String id = "";
        // The car model id is found by matching the displayed name against the map values. If
        // several values match, the last key seen wins. If none match, id stays empty and the
        // model check below asks for one.
        for (String key : vertifyInfo.carModel.keySet()) {
            if (vertifyInfo.carModel.get(key).equals(carModel.getText() + "")) {
                id = key;
            }
        }
        // All fields are read before any check, and the checks stop at the first failure: name,
        // phone, ID, area, plate, model, weight, size, photos.
        String usernamel_text = driverName.getText().toString();
        String id_card_text = ID.getText().toString();
        String card_plat_text = carNum.getText().toString();
        String phone_num_text = phone.getText().toString();
        String weights_text = weights.getText().toString();
        String length_text = length.getText().toString();
        String width_text = width.getText().toString();
        String height_text = height.getText().toString();

        String cardNum_text = cardNum.getText().toString();
        String cardBank_text = cardBank.getText().toString();
        String cardRegistName_text = cardRegistName.getText().toString();
        String cardProvince_text = cardProvince.getText().toString();
        String cardRegistCity_text = cardRegistCity.getText().toString();
        String cardRegistBank_text = cardRegistBank.getText().toString();
        if (TextUtils.isEmpty(usernamel_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请填写司机姓名");
            return;
        }
        if (TextUtils.isEmpty(phone_num_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(id_card_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请填写身份证号");
            return;
        }
        // An area id of "0" counts as no area chosen, just like an empty one.
        if (TextUtils.isEmpty(vertifyInfo.user.area_id) || vertifyInfo.user.area_id.equals("0")) {
            ToastBox.showBottom(this, "请选择地区");
            return;
        }
        if (TextUtils.isEmpty(card_plat_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            ToastBox.showBottom(StatusTestActivity.this, "请选择车型");
            return;
        }
        if (TextUtils.isEmpty(weights_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请填写载重");
            return;
        }
        // All three size values are needed; one empty value fails the whole check with a single
        // message.
        if (TextUtils.isEmpty(length_text) || TextUtils.isEmpty(width_text) || TextUtils.isEmpty(height_text)) {
            ToastBox.showBottom(StatusTestActivity.this, "请输入完整规格");
            return;
        }
        // With stored photos on the profile this always passes; only a new profile needs all six
        // picked.
        if (!isFinishPic()) {
            ToastBox.showBottom(StatusTestActivity.this, "照片信息未完善");
            return;
        }
        // Required values are always put; the six bank values below are optional and are only put
        // when non-empty.
        params.put("car_model", id);//车型id
        params.put("area_id", vertifyInfo.user.area_id);//区域id
        params.put("realname", usernamel_text);//真实姓名
        params.put("id_code", id_card_text);//身份证号
        params.put("plate_number", card_plat_text);//车牌号
        params.put("mobile", phone_num_text);//手机号
        params.put("capacity_weight", weights_text);//载重
        params.put("spec_length", length_text);//长
        params.put("spec_width", width_text);//宽
        params.put("spec_height", height_text);//高
        if (!TextUtils.isEmpty(cardNum_text)) { //银行卡号
            params.put("bank_no", cardNum_text);
        }
        if (!TextUtils.isEmpty(cardBank_text)) { //开户行
            params.put("bank_name", cardBank_text);
        }
        if (!TextUtils.isEmpty(cardRegistName_text)) { //开户姓名
            params.put("bank_username", cardRegistName_text);
        }
        if (!TextUtils.isEmpty(cardProvince_text)) { //开户省份
            params.put("bank_province", cardProvince_text);
        }
        if (!TextUtils.isEmpty(cardRegistCity_text)) { //银行城市
            params.put("bank_city", cardRegistCity_text);
        }
        if (!TextUtils.isEmpty(cardRegistBank_text)) { //开户分行
            params.put("sub_bank", cardRegistBank_text);
        }
        // Submit is disabled until a response, error or upload failure re-enables it, which blocks
        // a second submit while one is running.
        loadingLayout.startLoading();
        submit.setEnabled(false);
        uploadPictures(); //上传照片
    }

    /**
     * 设置Image控件内容
     */
    private void setImage(final int position, String url) {
        // An empty URL leaves the slot showing its default picture and visible label.
        if (!TextUtils.isEmpty(url)) {
            // The image loads asynchronously; when it is ready, the slot shows it and the upload
            // label is hidden like after a local pick.
            MyGlide.imageDown(this, url, new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    picImages[position].setImageDrawable(glideDrawable);
                    tvUploads[position].setAlpha(0);
                }
            });
        }
    }

    /**
     * 上传照片
     */
    private void uploadPictures() {
        // When no slot was picked this session and the profile already has photos, the stored URLs
        // are sent as they are, with no upload.
        if (!isUpdatedPic() && vertifyInfo != null && vertifyInfo.user != null && !vertifyInfo.user.isPicListEmpty()) { // 不用上传
            params.put("avatar", vertifyInfo.user.avatar);//头像
            params.put("id_card_pic", vertifyInfo.user.id_card_pic);//身份证 手持照
            params.put("car_pic", vertifyInfo.user.car_pic);//车辆照片
            params.put("license_pic", vertifyInfo.user.license_pic);//行驶证
            params.put("driving_licence_pic", vertifyInfo.user.driving_licence_pic);//驾驶证
            params.put("operation_licence_pic", vertifyInfo.user.operation_licence_pic);//运营许可证

            netWork.updateDriverMsg(this, params, successListener, errorListener);
            return;
        }

        //重置未选择的照片
        for (int i = 0; i < picSeleTags.length; i++) {
            if (!picSeleTags[i]) {
                picBase64[i] = null;
            }
        }

        PicSyncUploadUtil.getInstance().uploadPictures(this, Arrays.asList(picBase64), new PicSyncUploadUtil.UploadListener() {

            @Override
            public void onSuccess(Map<Integer, String> uploadMap) {
                // The profile is sent only when the map holds at least six entries; an empty URL
                // for a slot falls back to the stored URL. Example: only slot 2 picked gives a new
                // car_pic and the five other stored URLs.
                if (uploadMap.size() >= 6) {
                    params.put("avatar", TextUtils.isEmpty(uploadMap.get(0)) ? vertifyInfo.user.avatar : uploadMap.get(0));//头像
                    params.put("id_card_pic", TextUtils.isEmpty(uploadMap.get(1)) ? vertifyInfo.user.id_card_pic : uploadMap.get(1));//身份证 手持照
                    params.put("car_pic", TextUtils.isEmpty(uploadMap.get(2)) ? vertifyInfo.user.car_pic : uploadMap.get(2));//车辆照片
                    params.put("license_pic", TextUtils.isEmpty(uploadMap.get(3)) ? vertifyInfo.user.license_pic : uploadMap.get(3));//行驶证
                    params.put("driving_licence_pic", TextUtils.isEmpty(uploadMap.get(4)) ? vertifyInfo.user.driving_licence_pic : uploadMap.get(4));//驾驶证
                    params.put("operation_licence_pic", TextUtils.isEmpty(uploadMap.get(5)) ? vertifyInfo.user.operation_licence_pic : uploadMap.get(5));//运营许可证

                    netWork.updateDriverMsg(StatusTestActivity.this, params, successListener, errorListener);
                }

            }

            @Override
            public void onFail() {
                // An upload failure ends loading and re-enables submit; nothing is sent to
                // updateDriverMsg.
                loadingLayout.stopLoading();
                submit.setEnabled(true);
                ToastBox.showBottom(StatusTestActivity.this, "上传失败,请重新上传~");
            }
        });
    }

    private Handler handler = new Handler();

    private void goBack() {
        // When the form may have been edited, leaving needs a confirm; cancel only closes the
        // dialog and the user stays.
        if (isMsgEdited) {
            new CustomAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("如果退出，您刚才编辑的信息可能不保留，确认退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both exit paths return RESULT_CANCELED; a successful submit finishes
                            // without setting a result.
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the action bar back, including the confirm
        // dialog.
        goBack();
    }


    /**
     * 是否修改图片
     */
    private boolean isUpdatedPic() {
        // True as soon as any slot has a photo picked this session; false when every flag is still
        // unset.
        boolean isUpdatePic = false;
        for (boolean b : picSeleTags) {
            if (b) {
                isUpdatePic = true;
                break;
            }
        }
        return isUpdatePic;
    }

    /**
     * 图片是否填写完整
     */
    private boolean isFinishPic() {
        // The photos count as complete when the profile already has stored photos; otherwise every
        // slot needs base64. Example: no stored photos and slot 3 empty gives false.
        boolean isFinishPic = true;
        List<String> picList = null;
        if (vertifyInfo != null && vertifyInfo.user != null) {
            picList = vertifyInfo.user.getPicList();
        }
        if (picList == null || picList.size() == 0) {
            for (String photo : picBase64) {
                if (TextUtils.isEmpty(photo)) {
                    isFinishPic = false;
                    break;
                }
            }
        }
        return isFinishPic;
    }
}
