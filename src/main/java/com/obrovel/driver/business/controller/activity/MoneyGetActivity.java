/*
 * Shows a payment QR code for the order passed in as the express_sn extra, lets the driver change
 * the amount, and polls for the payment result. onCreate builds the request listeners before
 * loadData because loadData immediately calls requestQRCode with them. The first successful QR
 * response starts a background thread that posts a message to mHandler about every two seconds,
 * and each message asks PaymentApi for the pay result. A successful pay result posts
 * ACTION_CHARGE_SUCCESS with the order number and alert text on the EventBus and closes the
 * screen. isPaymentSuccessful is the shared flag that ends the polling loop and keeps that event
 * from being posted twice.
 */
package com.obrovel.driver.business.controller.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.payment.PayResultInfo;
import com.obrovel.driver.business.model.entities.payment.QRCodeInfo;
import com.obrovel.driver.business.model.network.PaymentApi;
import com.obrovel.driver.business.view.controllerview.price.PriceKeyboard;
import com.obrovel.driver.common.utils.ScreenManager;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.SensorsManager;

import de.greenrobot.event.EventBus;

public class MoneyGetActivity extends BaseActivity {

    /**
     * 当前显示的二维码
     */
    private Bitmap mBitmap = null;

    /**
     * 当前二维码订单号
     */
    private String express_sn = "";
    /**
     * 当前二维码订单号的价格
     */
    private String currentPrice = "";

    // ==============================
    // UI变量
    // ==============================
    /**
     * 二维码显示控件
     */
    private ImageView qrCode;
    /**
     * 价格由修改按钮
     */
    private TextView priceChange;
    /**
     * 旧价格显示控件
     */
    private TextView oldMoney;
    /**
     * 当前价格显示控件
     */
    private TextView price;
    /**
     * 补贴提示
     */
    private TextView subsidyTip;
    /**
     * 标题栏
     */
    private ActionBar1 actionbar;
    /**
     * tip文本框
     */
    private TextView tip;

    private PriceKeyboard keyboard;

    // ==============================
    // 可复用的网络请求变量
    // ==============================

    private PaymentApi paymentApi = null;
    /**
     * Each listener is created once in loadRequestListener and reused for every request of its
     * kind, including repeated polls.
     */
    private Response.Listener<QRCodeInfo> qrCodeSuccListener = null;
    private Response.Listener<ROResp> priceChangeSuccListener = null;
    private Response.Listener<PayResultInfo> payResultSuccListener = null;
    private Response.ErrorListener qrCodeFailListener = null;
    private Response.ErrorListener priceChangeFailListener = null;
    private Response.ErrorListener payResultFailListener = null;
    //当前二维码信息
    private QRCodeInfo mQRCodeInfo = null;

    //问询支付状态的handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestPayState();
        }
    };

    //问询支付状态的线程
    private Thread paymentStateAskThread = null;

    //是否支付成功
    private boolean isPaymentSuccessful = false;

    //轮询线程是否启动
    private boolean isPayResultLooperStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_get);

        setStatusbarTransparent();
        initViewById();
        loadView();
        loadRequestListener();
        loadListener();
        loadData();
    }

    @Override
    public void initViewById() {
        qrCode = (ImageView) findViewById(R.id.iv_money_get_qr_code);
        priceChange = (TextView) findViewById(R.id.tv_money_get_money_change);
        oldMoney = (TextView) findViewById(R.id.tv_money_get_old_money);
        price = (TextView)findViewById(R.id.tv_money_get_price);
        subsidyTip = (TextView)findViewById(R.id.tv_money_get_subsidy_tip);
        actionbar = (ActionBar1)findViewById(R.id.action_bar_money_get);
        tip = (TextView)findViewById(R.id.tv_money_get_tip);
        mRequestView = (RequestView) findViewById(R.id.view_request);
    }

    @Override
    public void loadView() {
        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The keyboard must exist before loadListener attaches the price-change listener to it.
        keyboard = new PriceKeyboard(this);
        // The value is null if the extra is missing. TextUtils.isEmpty covers null, so every
        // request then shows the no-order toast or is skipped.
        express_sn = getIntent().getStringExtra("express_sn");
    }

    @Override
    public void loadData() {
        paymentApi = PaymentApi.getInstance();

        //使用额外的用于轮询的线程
        paymentStateAskThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until isPaymentSuccessful is set, either by a successful pay result or by
                // finish or onDestroy. Each pass sleeps 2 * 1000 ms, so a poll happens roughly
                // every two seconds.
                while (!MoneyGetActivity.this.isPaymentSuccessful){
                    try {
                        Thread.sleep(2 * 1000);
                        // The thread does no network or view work itself; it only hands off to
                        // mHandler, whose handler runs on the main thread.
                        mHandler.sendEmptyMessage(-1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The thread is only created here. It is started later, by the first successful QR
        // response.
        requestQRCode();
    }

    @Override
    public void loadListener() {
        priceChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Preloads the keyboard with the last price the server returned, if there is one.
                if (!TextUtils.isEmpty(currentPrice)) {
                    keyboard.setCurrentPrice(currentPrice);
                }
                keyboard.showAtLocation((View) findViewById(R.id.activity_money_get), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        keyboard.setOnPriceChangedListener(new PriceKeyboard.OnPriceChangeFinishedListener() {
            @Override
            public void onChanged(String price) {
                // A successful change makes priceChangeSuccListener reload the QR code, so the
                // code and the price shown match the new amount.
                changePrice(price);
            }
        });
    }

    @Override
    public void finish() {
        //页面结束时，直接标记支付成功，关闭轮询
        isPaymentSuccessful = true;
        // Clearing the reference does not stop a thread that is already running; its loop ends
        // because of the flag set above.
        paymentStateAskThread = null;

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Sets the same stop flag for when the activity is destroyed without going through finish.
        isPaymentSuccessful = true;
        paymentStateAskThread = null;
        super.onDestroy();
    }

    /**
     * 刷新UI
     */
    private void refreshUI(){
        if (mQRCodeInfo != null){
            //填充二维码信息
            if (!TextUtils.isEmpty(mQRCodeInfo.qr_code)){
                mBitmap = getQRCode(mQRCodeInfo.qr_code);
                if (mBitmap != null)
                    qrCode.setImageBitmap(mBitmap);
            }
            if (!TextUtils.isEmpty(mQRCodeInfo.price)){
                currentPrice = mQRCodeInfo.price;
                price.setText(currentPrice);
            }
            if (!TextUtils.isEmpty(mQRCodeInfo.tip)){
                //补充TIP中的换行符号
                mQRCodeInfo.tip = mQRCodeInfo.tip.replace("\\n","\n");
                tip.setText(mQRCodeInfo.tip);
            }else {
                tip.setText("");
            }

            //根据需要修改页面数据是否隐藏（旧价格和补贴提示）
            if (!TextUtils.isEmpty(mQRCodeInfo.underate_price)){
                oldMoney.setVisibility(View.VISIBLE);
                // Struck through by the flag set in loadView. For example, underate_price 30 shows
                // as ¥30 beside the current price.
                oldMoney.setText("¥" + mQRCodeInfo.underate_price);
            }else {
                oldMoney.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQRCodeInfo.diff_tip)){
                subsidyTip.setVisibility(View.VISIBLE);
                // diff_tip is treated as HTML, so its markup is rendered rather than shown as
                // text.
                subsidyTip.setText(Html.fromHtml(mQRCodeInfo.diff_tip));
            }else {
                subsidyTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 向服务器请求二维码信息
     */
    private void requestQRCode(){
        // The loader starts before express_sn is checked, so the else branch stops it again.
        mRequestView.startLoad();
        if (!TextUtils.isEmpty(express_sn)) {
            paymentApi.getReceiptQRCode(this, express_sn, qrCodeSuccListener, qrCodeFailListener);
        }else {
            mRequestView.stopLoad();
            ToastBox.showBottom(this, "未获取到订单信息~");
        }
    }

    /**
     * 向服务器提交修改后的二维码金额
     * @param price 当前价格
     */
    private void changePrice(String price){
        mRequestView.startLoad();
        if (!TextUtils.isEmpty(express_sn)) {
            // On success the loader keeps running until the QR code reload that follows finishes.
            paymentApi.changePrice(this, express_sn, price, priceChangeSuccListener, priceChangeFailListener);
            //修改金额埋点上传
            SensorsManager.getInstance().modifyPrice(express_sn);
        }else {
            mRequestView.stopLoad();
            ToastBox.showBottom(this, "未获取到订单信息~");
        }
    }

    /**
     * 询问是否支付成功
     */
    private void requestPayState(){
        // Called only from mHandler. Without an order number the poll is skipped silently.
        if (!TextUtils.isEmpty(express_sn)){
            paymentApi.getPayResult(this,express_sn,payResultSuccListener,payResultFailListener);
        }
    }

    /**
     * @Description: 获取二维码的Bitmap
     * @param content 二维码内容
     * @return Bitmap
     */
    private Bitmap getQRCode(String content){
        if (!TextUtils.isEmpty(content)){
            try {
                // A WriterException is logged and null is returned; refreshUI then leaves the
                // previous image in place.
                return BitmapUtils.create2DCode(content);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * @Description: 初始化各网络请求响应
     */
    private void loadRequestListener(){
        qrCodeSuccListener = new Response.Listener<QRCodeInfo>() {
            @Override
            public void onResponse(QRCodeInfo response) {
                if (response != null){
                    if (response.code == StateConstant.CODE_SUCCESS){
                        //启动轮询
                        if (!MoneyGetActivity.this.isPayResultLooperStarted && paymentStateAskThread != null) {
                            paymentStateAskThread.start();
                            MoneyGetActivity.this.isPayResultLooperStarted = true;
                        }

                        mQRCodeInfo = response;
                        refreshUI();

                        //设置当前亮度为最高
                        ScreenManager.setActivityBrightness(1.0f,MoneyGetActivity.this);
                    }else {
                        ToastBox.showBottom(MoneyGetActivity.this,response.msg);
                    }
                }else {
                    ToastBox.showBottom(MoneyGetActivity.this,"网络错误~");
                }
                // The loader is stopped on every branch of this callback.
                mRequestView.stopLoad();
            }
        };

        qrCodeFailListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestView.stopLoad();
                ToastBox.showBottom(MoneyGetActivity.this,"网络错误~");
            }
        };

        priceChangeSuccListener = new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                if (response != null){
                    if (response.code == StateConstant.CODE_SUCCESS){
                        // The loader stays on through the reload; the QR callback then stops it.
                        requestQRCode();
                    }else {
                        mRequestView.stopLoad();
                        ToastBox.showBottom(MoneyGetActivity.this,response.msg);
                    }
                }else {
                    mRequestView.stopLoad();
                    ToastBox.showBottom(MoneyGetActivity.this,"网络错误~");
                }
            }
        };

        priceChangeFailListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestView.stopLoad();
                ToastBox.showBottom(MoneyGetActivity.this,"网络错误~");
            }
        };

        payResultSuccListener = new Response.Listener<PayResultInfo>() {
            @Override
            public void onResponse(PayResultInfo response) {
                // Null, non-success or message-less results are ignored and polling continues. The
                // message is required because it becomes the alert param.
                if (response == null || response.code != StateConstant.CODE_SUCCESS || TextUtils.isEmpty(response.message))
                    return;

                // Guards against a second poll response that arrives before the loop stops, so the
                // success event is posted only once.
                if (!MoneyGetActivity.this.isPaymentSuccessful) {
                    EventInfo info = new EventInfo(StateConstant.ACTION_CHARGE_SUCCESS);
                    info.params.put("express_sn", express_sn);
                    info.params.put("alert", response.message);
                    EventBus.getDefault().post(info);

                    MoneyGetActivity.this.isPaymentSuccessful = true;
                    MoneyGetActivity.this.finish();
                }
            }
        };
        // Poll failures are ignored; the next tick of the thread tries again.
        payResultFailListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

}
