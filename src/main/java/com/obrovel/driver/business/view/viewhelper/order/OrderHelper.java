/*
 * Runs the finish-order flow for delivery tasks on behalf of an activity. requestFinish sends the
 * finish call through OrderApi, and succListener picks the next step from the reply: a photo
 * prompt when tips come back, the pay-mode bottom window when update_pay_type is set, a "has the
 * store paid" dialog, or a plain refresh. A photo is uploaded as base64, and the finish call is
 * resent with the returned url. Picking a pay mode in the window lands in onItemClick, which posts
 * the change. express_sn carries the order number across these async steps, and every network
 * callback stops the activity's loading indicator.
 */
package com.obrovel.driver.business.view.viewhelper.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.controller.activity.MoneyGetActivity;
import com.obrovel.driver.business.model.entities.FinishInfo;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.common.commoninterface.list.RecyclerItemClickListener;
import com.obrovel.driver.common.utils.CameraUtil;
import com.obrovel.driver.common.utils.PicSyncUploadUtil;
import com.obrovel.driver.common.utils.Utility;
import com.obrovel.driver.common.utils.permission.PermissionUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.popwindow.BottomSelectPopWindow;
import com.obrovel.driver.constant.StateConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：订单操作的helper
 */

public class OrderHelper implements RecyclerItemClickListener {
    private BaseActivity mActivity;
    private BottomSelectPopWindow payModeSeleWindow;
    /**
     * Order number of the order in progress. requestFinish, changePayMode and
     * changePayTypeToServer write it, and the dialogs, photo upload and onItemClick read it later,
     * so a newer call replaces it for any callback still pending.
     */
    private String express_sn = "";
    private boolean isNeedChangePayType = false;
    private List<String> payModeList = new ArrayList<>();
    /**
     * Passed to showAtView as the window's current mode; stays null until changePayMode receives a
     * non-empty value.
     */
    private String curPayMode = null;

    /**
     * The window is built once, with items read from R.array.pay_mode_array; their order must
     * match the position-to-code mapping in onItemClick.
     */
    public OrderHelper(BaseActivity activity) {
        mActivity = activity;
        payModeSeleWindow = new BottomSelectPopWindow(activity);
        payModeSeleWindow.setTitle("请修改收款方式");
        payModeList.clear();
        payModeList.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.pay_mode_array)));
        payModeSeleWindow.bindData(payModeList, null);
        payModeSeleWindow.setItemClickListener(this);
    }

    /*********************************************
     * 请求完成订单
     *********************************************/
    public void requestFinish(String sn, String pic) {
        mActivity.startLoad();
        express_sn = sn;
        // Finish request that carries the photo url; the reply goes to succListener or
        // errorListener.
        OrderApi.getInstance().finishOrder(mActivity, StateConstant.FINISH_FROM_ORDER_LIST, sn, pic, null, succListener, errorListener);
    }

    /**
     * Unlike the photo variant, this one does not start the loader; the payment dialog calls it
     * with is_payment 1.
     */
    public void requestFinish(String sn, int is_payment) {
        express_sn = sn;
        OrderApi.getInstance().finishOrder(mActivity, StateConstant.FINISH_FROM_ORDER_LIST, sn, is_payment, succListener, errorListener);
    }

    /*********************************************
     * 修改收款方式
     *********************************************/
    public void changePayMode(String express_sn, String payMode) {
        this.express_sn = express_sn;
        // A null or empty payMode keeps the previous curPayMode, so the window is still shown with
        // the last known mode.
        if (!TextUtils.isEmpty(payMode)) {
            curPayMode = payMode;
        }
        showPayTypeWindow();
    }

    /**
     * On CODE_SUCCESS the steps are checked in order. Non-empty tips show the photo dialog, and
     * this wins even when update_pay_type is also set. Otherwise the pay-mode window opens if
     * update_pay_type is set. Otherwise the payment alert shows if the reply asks for it.
     * Otherwise the list refreshes. A non-success code shows the server message, and a null reply
     * is reported as a network error.
     */
    private Response.Listener<FinishInfo> succListener = new Response.Listener<FinishInfo>() {

        @Override
        public void onResponse(FinishInfo response) {
            mActivity.stopLoad();
            if (response != null) {
                if (response.code == StateConstant.CODE_SUCCESS) {
                    isNeedChangePayType = response.update_pay_type;
                    if (!TextUtils.isEmpty(response.tips)) {
                        new CustomAlertDialog.Builder(mActivity)
                                .setMessage(response.tips)
                                .setPositiveButton("拍照上传", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        takePhoto();
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        if (isNeedChangePayType) {
                            showPayTypeWindow();
                        } else {
                            if (response.isNeedPopPayAlert()) {
                                showPayAlertDialog();
                            } else {
                                mActivity.refreshNetDataByBase();
                                ToastBox.showBottom(mActivity, "请求成功~");
                            }
                        }
                    }
                } else {
                    Toast.makeText(mActivity, response.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                ToastBox.showBottom(mActivity, "网络错误，请重试~");
            }
        }
    };

    /**
     * Handles the reply to a pay-type change: success reloads the activity's data, a failure code
     * shows the server message, and a null reply tells the user to change the mode under delivered
     * orders.
     */
    private Response.Listener<ROResp> updatePayModeListener = new Response.Listener<ROResp>() {
        @Override
        public void onResponse(ROResp response) {
            mActivity.stopLoad();
            if (response != null) {
                if (response.code == StateConstant.CODE_SUCCESS) {
                    mActivity.refreshNetDataByBase();
                } else {
                    ToastBox.showBottom(mActivity, response.msg);
                }
            } else {
                Toast.makeText(mActivity, "收款方式修改失败，请在【已送达】订单中修改收款方式", Toast.LENGTH_LONG).show();
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mActivity.stopLoad();
            ToastBox.showBottom(mActivity, "网络错误，请重试~");
        }
    };

    /**
     * Unlike errorListener, this one also reloads the activity's data, so a failed pay-mode change
     * still leaves the list refreshed.
     */
    private Response.ErrorListener changeTypeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mActivity.stopLoad();
            mActivity.refreshNetDataByBase();
            Toast.makeText(mActivity, "收款方式修改失败，请在【已送达】订单中修改收款方式", Toast.LENGTH_LONG).show();
        }
    };

    /******************************************
     * 修改支付方式
     ******************************************/
    private void showPayTypeWindow() {
        // The window is anchored on fl_task_container and is shown only while the activity is not
        // finishing.
        View showView = mActivity.findViewById(R.id.fl_task_container);
        if (mActivity != null && !mActivity.isFinishing()) {
            payModeSeleWindow.showAtView(showView, curPayMode);
        }
    }

    /**
     * "Yes" resends the finish call with is_payment 1. "No" opens MoneyGetActivity and passes the
     * order number under the extra key "express_sn".
     */
    private void showPayAlertDialog() {
        new CustomAlertDialog.Builder(mActivity)
                .setMessage("门店是否已经付清")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestFinish(express_sn, 1);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent toMoney = new Intent(mActivity, MoneyGetActivity.class);
                toMoney.putExtra("express_sn", express_sn);
                mActivity.startActivity(toMoney);
            }
        }).show();
    }

    /*********************************************
     * 修改支付方式
     *********************************************/
    private void changePayTypeToServer(String sn, String type) {
        // Shows the loader, which updatePayModeListener or changeTypeErrorListener stops.
        mActivity.startLoad();
        express_sn = sn;
        OrderApi.getInstance().changePayType(mActivity, sn, type, "0",
                updatePayModeListener, changeTypeErrorListener);
    }

    @Override
    public void onItemClick(int position) {
        // Maps the window position to a server pay-type code: 0 sends "2", 1 sends "1", 2 sends
        // "3". For example, tapping the first item sends type "2". Any other position does
        // nothing.
        switch (position) {
            case 0:
                changePayTypeToServer(express_sn, "2");
                break;
            case 1:
                changePayTypeToServer(express_sn, "1");
                break;
            case 2:
                changePayTypeToServer(express_sn, "3");
                break;
        }
    }

    /***********************************************
     * 拍照
     ***********************************************/
    private void takePhoto() {
        // The camera opens only when no permission request is needed. Otherwise a permission alert
        // appears, and its confirm button asks for camera access; takePhoto is not retried here.
        if (!PermissionUtil.isNeedAskCamera(mActivity)) {
            mActivity.cameraUtil.askCamera(new CameraUtil.PhotoResponse() {
                @Override
                public void success(Bitmap bmp) {
                    if (bmp != null) {
                        // The bitmap is compressed at quality 80 into base64 and uploaded. The url
                        // from a successful upload goes to requestFinish(sn, pic), which resends
                        // the finish call with the photo.
                        String base64 = Utility.bitmapToBase64(bmp, 80);
                        mActivity.startLoad();
                        PicSyncUploadUtil.getInstance().uploadPicture(mActivity, base64, new PicSyncUploadUtil.UploadListener2() {
                            @Override
                            public void onSuccess(String url) {
                                requestFinish(express_sn, url);
                            }

                            @Override
                            public void onFail() {
                                // An upload failure stops the loader and shows a toast; the finish
                                // call is not sent.
                                mActivity.stopLoad();
                                ToastBox.showBottom(mActivity, "照片上传失败，请重试~");
                            }
                        });
                    } else {
                        ToastBox.showBottom(mActivity, "照片获取失败~");
                    }
                }

                @Override
                public void fail(String s) {
                    ToastBox.showBottom(mActivity, "照片获取失败~");
                }
            });
        } else {
            PermissionUtil.showPermissionAlert(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtil.askCamera(mActivity);
                }
            });
        }
    }
}
