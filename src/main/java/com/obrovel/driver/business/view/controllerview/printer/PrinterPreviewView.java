/*
 * Shows a preview of the printed ticket, styled by printer settings read from AppDao. showView
 * marks the view as showing, then applies the font size, supplier-contact, QR code and seal
 * settings and makes it visible. hideView hides it and clears the flag, so updateViewStyle does
 * nothing while hidden. Each update reapplies all four settings, but the QR bitmap is generated
 * once and then reused from qrImage.
 */
package com.obrovel.driver.business.view.controllerview.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.common.utils.DisplayUtil;
import com.obrovel.driver.common.utils.seal.SealView;
import com.obrovel.driver.constant.StateConstant;

/**
 * 打印预览界面.
 */
public class PrinterPreviewView extends FrameLayout {

    /**
     * 货品信息.
     */
    private LinearLayout goodsContainer;
    /**
     * Holds four goods rows. setupFontStyle loops with a literal 4, so changing this size means
     * updating that loop and findViews as well.
     */
    private TextView[] goodsViews = new TextView[4];

    /**
     * qr_code tip.
     */
    private TextView qrCodeTip;
    /**
     * QR_code.
     */
    private ImageView qrCode;
    private View qrCodeLine;
    /**
     * Cached QR bitmap. While it is null, setupQRCode tries to generate it again on the next
     * update.
     */
    private Bitmap qrImage;

    /**
     * 供应商信息.
     */
    private View supplierView;

    /**
     * 印章视图
     */
    private ImageView sealImageView;

    private boolean isUpdatedViewStyle = false;

    /**
     * 视图状态
     */
    private boolean isShowing = false;

    public PrinterPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public PrinterPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrinterPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_print_preview, this);
        findViews();
    }

    /**
     * 更新相关配置.
     */
    public void updateViewStyle() {
        // Can be called after any setting changes, but it only has an effect between showView and
        // hideView.
        if (isShowing) {
            // TODO: 只需要更新变化的Item的样式
            setupFontStyle();
            setupLinkmanStyle();
            setupQRCodeStyle();
            setupSealView();
        }
    }

    public void showView() {
        isShowing = true;
        // The flag is set first because updateViewStyle checks it; reversing these two lines would
        // skip the styling on show.
        updateViewStyle();
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
        isShowing = false;
    }

    private void findViews() {
        goodsContainer = (LinearLayout) findViewById(R.id.ll_print_preview_goods_container);
        goodsViews[0] = (TextView) findViewById(R.id.tv_print_preview_goods_param_0);
        goodsViews[1] = (TextView) findViewById(R.id.tv_print_preview_goods_param_1);
        goodsViews[2] = (TextView) findViewById(R.id.tv_print_preview_goods_param_2);
        goodsViews[3] = (TextView) findViewById(R.id.tv_print_preview_goods_param_3);
        qrCodeTip = (TextView) findViewById(R.id.tv_print_preview_qr_code_tip);
        qrCode = (ImageView) findViewById(R.id.iv_print_preview_qr_code);
        qrCodeLine = findViewById(R.id.line_print_preview_qr_code);
        supplierView = findViewById(R.id.ll_print_preview_supplier_info);
        sealImageView = (ImageView) findViewById(R.id.iv_print_preview_seal);
    }

    /**
     * 设置货品信息Item的文字大小和高度.
     */
    private void setupFontStyle() {
        // Value 1 selects the large style: the container becomes 173dp and each row 150dp,
        // stretched vertically by a scaleY of 2. Any other value restores 100dp, 77dp and a scale
        // of 1.
        int fontSize = AppDao.getInstance().getPrinterFontStyle();
        // 1 为大字体
        if (fontSize == 1) {
            goodsContainer.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 173.0f);
            for (int i = 0; i < 4; i++) {
                goodsViews[i].setScaleY(2.0f);
                goodsViews[i].getLayoutParams().height = DisplayUtil.dip2px(getContext(), 150.0f);
            }
        } else {
            goodsContainer.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 100.0f);
            for (int i = 0; i < 4; i++) {
                goodsViews[i].setScaleY(1.0f);
                goodsViews[i].getLayoutParams().height = DisplayUtil.dip2px(getContext(), 77.0f);
            }
        }
    }

    /**
     * 设置二维码外观.
     */
    private void setupQRCodeStyle() {
        // A mode matching none of the three cases leaves the QR views as the last update set them.
        int qrCodeModel = AppDao.getInstance().getShowPrintQRCodeMode();
        // 0: 不显示, 1: 扫码付款, 2: 扫码下单
        switch (qrCodeModel) {
            case StateConstant.PRINTER_QRCODE_NONE: {
                qrCodeLine.setVisibility(GONE);
                qrCodeTip.setVisibility(GONE);
                qrCode.setVisibility(GONE);
                break;
            }
            case StateConstant.PRINTER_QRCODE_RECEIPT_MONEY: {
                qrCodeLine.setVisibility(VISIBLE);
                qrCodeTip.setVisibility(VISIBLE);
                qrCode.setVisibility(VISIBLE);
                qrCodeTip.setText("请打开微信，扫码付款~");
                // Both visible modes use the same cached image, so switching between them only
                // changes the tip text.
                setupQRCode();
                break;
            }
            case StateConstant.PRINTER_QRCODE_FLASH_ORDER: {
                qrCodeLine.setVisibility(VISIBLE);
                qrCodeTip.setVisibility(VISIBLE);
                qrCode.setVisibility(VISIBLE);
                qrCodeTip.setText("请打开微信，扫码下单~");
                setupQRCode();
                break;
            }
        }
    }

    /**
     * 供应商信息.
     */
    private void setupLinkmanStyle() {
        boolean showPrintLinkMan = AppDao.getInstance().getShowPrintLinkMan();
        if (showPrintLinkMan) {
            supplierView.setVisibility(VISIBLE);
        } else {
            supplierView.setVisibility(GONE);
        }
    }

    /**
     * 二维码视图绘制.
     */
    private void setupQRCode() {
        // Generation runs once: after a bitmap exists, later calls return at once. If create2DCode
        // returns null or throws WriterException, qrImage stays null and the next update tries
        // again.
        if (qrImage != null) {
            return;
        }
        try {
            qrImage = BitmapUtils.create2DCode("http://company.example/");
            if (qrImage != null) {
                qrCode.setImageBitmap(qrImage);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 印章视图.
     */
    private void setupSealView() {
        // The seal shows only when the setting is on and a company name is stored; an empty or
        // null name hides it even with the setting on. The bitmap is redrawn on every update, so a
        // changed name appears the next time the style is applied.
        boolean showPrintSeal = AppDao.getInstance().getShowPrintSeal();
        if (showPrintSeal) {
            if (TextUtils.isEmpty(AppDao.getInstance().getSealCompanyName())) {
                sealImageView.setVisibility(GONE);
            } else {
                sealImageView.setVisibility(VISIBLE);
                Bitmap bitmap = SealView.DrawDeal(5, AppDao.getInstance().getSealCompanyName(), 400);
                sealImageView.setImageBitmap(bitmap);
            }
        } else {
            sealImageView.setVisibility(GONE);
        }
    }
}
