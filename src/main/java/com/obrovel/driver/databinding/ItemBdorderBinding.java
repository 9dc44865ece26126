/*
 * Fills a nine-view order row, made of a LinearLayout root and eight TextViews, from a BDOrderInfo
 * and puts a print click handler on the last TextView. setOrder and setOnPrintClickListener each
 * store their value, set a dirty bit under a lock and request a rebind. executeBindings takes and
 * clears the bits, builds the display strings and writes only the groups that changed. The static
 * inflate and bind methods create the instance, and bind rejects views not tagged for this layout.
 * Clicks pass through a reused OnClickListenerImpl that logs the click for analytics, then calls
 * the caller's listener.
 */
package com.obrovel.driver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bd.BDOrderInfo;

public class ItemBdorderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks the order as changed, bit 2 the print listener and bit 4 a full refresh.
     * Starting at -1 keeps everything dirty until invalidateAll in the constructor sets the value
     * to 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    /**
     * Read only in executeBindings; its public string fields supply every text shown in the row.
     */
    @Nullable
    private BDOrderInfo mOrder;
    @Nullable
    private OnClickListener mOnPrintClickListener;
    /**
     * Built on first use with a non-null listener and kept, so later rebinds only swap the
     * listener it wraps.
     */
    private ItemBdorderBinding.OnClickListenerImpl mOnPrintClickListenerOnClickAndroidViewViewOnClickListener;

    public ItemBdorderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the nine tagged views into slots 0 to 8, matching the casts below; each tag is then
        // cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView)bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView)bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView)bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView)bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView)bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView)bindings[8];
        this.mboundView8.setTag(null);
        this.setRootTag(root);
        // Makes the first pass write all texts and the listener even if neither setter is called.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts only ids 23 (order) and 16 (print listener); any other id returns false without
     * touching state.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            this.setOrder((BDOrderInfo)variable);
        } else {
            if (16 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setOnPrintClickListener((OnClickListener)variable);
        }

        return variableSet;
    }

    public void setOrder(@Nullable BDOrderInfo Order) {
        this.mOrder = Order;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Nullable
    public BDOrderInfo getOrder() {
        return this.mOrder;
    }

    public void setOnPrintClickListener(@Nullable OnClickListener OnPrintClickListener) {
        this.mOnPrintClickListener = OnPrintClickListener;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getOnPrintClickListener() {
        return this.mOnPrintClickListener;
    }

    /**
     * Snapshots and zeroes the flags under the lock, then reads the fields without it; a setter
     * that runs after the snapshot leaves new bits for the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BDOrderInfo order = this.mOrder;
        String stringFormatColOrderSnOrderOrderSn = null;
        String mobileJavaLangStringMobile1JavaLangStringMobile = null;
        String nicknameJavaLangStringNickname1JavaLangStringNickname = null;
        String stringFormatToDoubleOrderOrderAmountJavaLangString = null;
        String goodsInfoJavaLangStringGoodsInfo1JavaLangStringGoodsInfo = null;
        String printNumJavaLangStringPrintNum1 = null;
        OnClickListener onPrintClickListener = this.mOnPrintClickListener;
        String addTime = null;
        // Mask 5 matches setOrder (bit 1) or invalidateAll (bit 4); all seven texts are rebuilt
        // together because they all come from the same order.
        if ((dirtyFlags & 5L) != 0L) {
            // With a null order every local stays null, so the date and print-count views get null
            // text.
            if (order != null) {
                stringFormatColOrderSnOrderOrderSn = order.order_sn;
                mobileJavaLangStringMobile1JavaLangStringMobile = order.mobile;
                nicknameJavaLangStringNickname1JavaLangStringNickname = order.nickname;
                printNumJavaLangStringPrintNum1 = order.print_num;
                addTime = order.add_time;
                stringFormatToDoubleOrderOrderAmountJavaLangString = order.order_amount;
                goodsInfoJavaLangStringGoodsInfo1JavaLangStringGoodsInfo = order.goods_info;
            }

            // Five fields get a fixed Chinese label prefix. Java string concatenation turns a null
            // field into the text "null", so a null order shows each label followed by "null". An
            // order_sn of "A1" becomes the label followed by "A1".
            stringFormatColOrderSnOrderOrderSn = "订单编号：" + stringFormatColOrderSnOrderOrderSn;
            mobileJavaLangStringMobile1JavaLangStringMobile = "下单手机：" + mobileJavaLangStringMobile1JavaLangStringMobile;
            nicknameJavaLangStringNickname1JavaLangStringNickname = "昵称：" + nicknameJavaLangStringNickname1JavaLangStringNickname;
            stringFormatToDoubleOrderOrderAmountJavaLangString = "实付金额：" + stringFormatToDoubleOrderOrderAmountJavaLangString;
            goodsInfoJavaLangStringGoodsInfo1JavaLangStringGoodsInfo = "商品信息：" + goodsInfoJavaLangStringGoodsInfo1JavaLangStringGoodsInfo;
        }

        ItemBdorderBinding.OnClickListenerImpl orderOnPrintClickListenerAndroidViewViewOnClickListener1 = null;
        // Mask 6 matches setOnPrintClickListener (bit 2) or invalidateAll (bit 4); with a null
        // listener the wrapper is skipped and view 8 is given a null click listener.
        if ((dirtyFlags & 6L) != 0L && onPrintClickListener != null) {
            if (this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener == null) {
                this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }

            orderOnPrintClickListenerAndroidViewViewOnClickListener1 = this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintClickListener);
        }

        if ((dirtyFlags & 5L) != 0L) {
            // Views 1 and 7 take add_time and print_num without a label. Views 2 to 6 take the
            // labelled strings in this order: order number, amount, goods, mobile, nickname.
            TextViewBindingAdapter.setText(this.mboundView1, addTime);
            TextViewBindingAdapter.setText(this.mboundView2, stringFormatColOrderSnOrderOrderSn);
            TextViewBindingAdapter.setText(this.mboundView3, stringFormatToDoubleOrderOrderAmountJavaLangString);
            TextViewBindingAdapter.setText(this.mboundView4, goodsInfoJavaLangStringGoodsInfo1JavaLangStringGoodsInfo);
            TextViewBindingAdapter.setText(this.mboundView5, mobileJavaLangStringMobile1JavaLangStringMobile);
            TextViewBindingAdapter.setText(this.mboundView6, nicknameJavaLangStringNickname1JavaLangStringNickname);
            TextViewBindingAdapter.setText(this.mboundView7, printNumJavaLangStringPrintNum1);
        }

        // This step is checked apart from mask 5, so replacing the listener rewrites no text and
        // replacing the order leaves the click listener alone.
        if ((dirtyFlags & 6L) != 0L) {
            this.mboundView8.setOnClickListener(orderOnPrintClickListenerAndroidViewViewOnClickListener1);
        }

    }

    @NonNull
    public static ItemBdorderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdorderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_bdorder, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBdorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdorderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned binding's root is detached; the ViewGroup
        // overload is needed to attach it.
        return bind(inflater.inflate(R.layout.item_bdorder, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBdorderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdorderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from a different layout carries another tag and fails here with a
        // RuntimeException that names it.
        if (!"layout/item_bdorder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemBdorderBinding(bindingComponent, view);
        }
    }

    /**
     * No observable fields are registered, so changes inside a BDOrderInfo are shown only when
     * setOrder is called again.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener value;

        /**
         * A null delegate yields a null wrapper, so executeBindings can pass the result straight
         * to setOnClickListener.
         */
        public ItemBdorderBinding.OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @SensorsDataInstrumented
        public void onClick(View arg0) {
            // Tracks the click before delegating, so the analytics event is recorded even if the
            // delegate then throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            this.value.onClick(arg0);
        }
    }
}
