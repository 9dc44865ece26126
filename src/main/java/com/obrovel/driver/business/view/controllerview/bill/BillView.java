/*
 * Custom FrameLayout that inflates the bill layout into itself and fills seven text fields from a
 * BillInfo: real receipt, debt, amount to receive, cash, transfer and online payments, and subsidy
 * sum. init runs once from the three-argument constructor, which the other two delegate to. The
 * view references are therefore ready before bindData can be called.
 */
package com.obrovel.driver.business.view.controllerview.bill;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bill.BillInfo;

/**
 * 账单信息，应收和补贴为空时不显示对应行
 */

public class BillView extends FrameLayout {
    /**
     * Field initializers run after the super constructor returns and before init, so this holds
     * the view's context when init uses it.
     */
    private Context mContext = getContext();

    private RelativeLayout shouldReceiptContainer;
    private RelativeLayout subsidyContainer;

    private TextView realReceitpt;
    private TextView arrears;
    private TextView shoudReceipt;
    private TextView cashPay;
    private TextView transferPay;
    private TextView onlinePay;
    private TextView subsidy;

    public BillView(@NonNull Context context) {
        this(context, null);
    }

    public BillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the parent attaches the inflated layout as children of this view, so the
        // findViewById calls below search it.
        View.inflate(mContext, R.layout.view_bill, BillView.this);

        shouldReceiptContainer = (RelativeLayout) findViewById(R.id.rl_bill_should_receipt);
        subsidyContainer = (RelativeLayout) findViewById(R.id.rl_bill_subsidy);
        realReceitpt = (TextView) findViewById(R.id.tv_bill_real_receipt);
        arrears = (TextView) findViewById(R.id.tv_bill_arrears);
        shoudReceipt = (TextView) findViewById(R.id.tv_bill_should_receipt);
        cashPay = (TextView) findViewById(R.id.tv_bill_pay_cash);
        transferPay = (TextView) findViewById(R.id.tv_bill_pay_transfer);
        onlinePay = (TextView) findViewById(R.id.tv_bill_pay_online);
        subsidy = (TextView) findViewById(R.id.tv_bill_subsidy);
    }

    public void bindData(BillInfo billInfo) {
        // A null bill is ignored, leaving whatever was bound earlier on screen.
        if (billInfo == null) {
            return;
        }
        // Null or empty values become an empty string, so each field is cleared rather than
        // keeping an old value.
        realReceitpt.setText(TextUtils.isEmpty(billInfo.real_receipt) ? "" : billInfo.real_receipt);
        arrears.setText(TextUtils.isEmpty(billInfo.debt) ? "" : billInfo.debt);
        shoudReceipt.setText(TextUtils.isEmpty(billInfo.should_receipt) ? "" : billInfo.should_receipt);
        cashPay.setText(TextUtils.isEmpty(billInfo.cash_pay) ? "" : billInfo.cash_pay);
        transferPay.setText(TextUtils.isEmpty(billInfo.transfer_pay) ? "" : billInfo.transfer_pay);
        onlinePay.setText(TextUtils.isEmpty(billInfo.online_pay) ? "" : billInfo.online_pay);
        subsidy.setText(TextUtils.isEmpty(billInfo.sub_sum) ? "" : billInfo.sub_sum);


        // Only these two rows collapse; the other amounts stay visible with empty text when
        // missing.
        if (TextUtils.isEmpty(billInfo.should_receipt)) {
            shouldReceiptContainer.setVisibility(GONE);
        } else {
            shouldReceiptContainer.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(billInfo.sub_sum)) {
            subsidyContainer.setVisibility(GONE);
        } else {
            subsidyContainer.setVisibility(VISIBLE);
        }

    }
}
