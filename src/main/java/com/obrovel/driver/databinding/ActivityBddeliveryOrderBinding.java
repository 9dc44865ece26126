/*
 * Binds one BDHomeInfo and four click listeners onto the eight views of the
 * activity_bddelivery_order layout. Each setter stores its value, sets its own bit in mDirtyFlags
 * under the instance lock, notifies the property id and asks for a rebind; executeBindings later
 * takes a copy of the flags, clears them, and pushes only the changed values into the views. Bit
 * 0x1 is homeInfo, 0x2 the print-next listener, 0x4 print-progress, 0x8 add-print, 0x10
 * merchant-delivery-order, and 0x20 means refresh everything. Listeners reach the views wrapped in
 * reusable OnClickListenerImpl objects that record click tracking before delegating.
 */
package com.obrovel.driver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bd.BDHomeInfo;

public class ActivityBddeliveryOrderBinding extends ViewDataBinding {
    /**
     * Both are null, so the layout has no included layouts and no views gathered by id alone;
     * mapBindings finds all eight views by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Shows title_alert, and is hidden with GONE whenever that text is null or empty.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Shows yesterday_not_print_num, or "0" when it is null or empty.
     */
    @NonNull
    private final TextView mboundView2;
    /**
     * Shows today_not_print_num, or "0" when it is null or empty.
     */
    @NonNull
    private final TextView mboundView3;
    /**
     * Shows the print text and carries the print-next click listener, so it is the only view
     * touched by both bit 0x1 and bit 0x2.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Carries the merchant-delivery-order listener (bit 0x10); no text is bound to it.
     */
    @NonNull
    private final TextView mboundView5;
    /**
     * Carries the print-progress listener (bit 0x4).
     */
    @NonNull
    private final TextView mboundView6;
    /**
     * Carries the add-print listener (bit 0x8).
     */
    @NonNull
    private final TextView mboundView7;
    @Nullable
    private BDHomeInfo mHomeInfo;
    @Nullable
    private View.OnClickListener mOnPrintNextClickListener;
    @Nullable
    private View.OnClickListener mOnPrintProgressClickListener;
    @Nullable
    private View.OnClickListener mOnAddPrintClickListener;
    @Nullable
    private View.OnClickListener mOnMerchantDeliveryOrderClickListener;
    /**
     * These wrappers are created lazily on the first non-null listener and reused on later
     * rebinds, with only their delegate replaced.
     */
    private OnClickListenerImpl mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set so the binding counts as pending from construction; the
     * constructor's invalidateAll then narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final SmartRefreshLayout refreshBdDeliveryOrder;

    public ActivityBddeliveryOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is the count of tagged views in the layout: index 0 is the refresh layout root and
        // indices 1 to 7 are the TextViews.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        mboundView1 = ((TextView) bindings[1]);
        // Each view's binding tag has served its purpose once mapped, so it is cleared here and on
        // each view below.
        mboundView1.setTag(null);
        mboundView2 = ((TextView) bindings[2]);
        mboundView2.setTag(null);
        mboundView3 = ((TextView) bindings[3]);
        mboundView3.setTag(null);
        mboundView4 = ((TextView) bindings[4]);
        mboundView4.setTag(null);
        mboundView5 = ((TextView) bindings[5]);
        mboundView5.setTag(null);
        mboundView6 = ((TextView) bindings[6]);
        mboundView6.setTag(null);
        mboundView7 = ((TextView) bindings[7]);
        mboundView7.setTag(null);
        refreshBdDeliveryOrder = ((SmartRefreshLayout) bindings[0]);
        refreshBdDeliveryOrder.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Without this the first executeBindings pass would see no relevant bits and leave every
        // view unbound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x20 is part of every mask tested in
            // executeBindings, so this one bit covers all pending changes.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-refresh 0x20, means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setHomeInfo((BDHomeInfo) variable);
        } else if (18 == variableId) {
            setOnPrintNextClickListener((View.OnClickListener) variable);
        } else if (19 == variableId) {
            setOnPrintProgressClickListener((View.OnClickListener) variable);
        } else if (6 == variableId) {
            setOnAddPrintClickListener((View.OnClickListener) variable);
        } else if (13 == variableId) {
            setOnMerchantDeliveryOrderClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null HomeInfo is accepted and binds as empty data: both counts show "0", the alert view is
     * hidden and the print view shows its fallback label.
     */
    public void setHomeInfo(@Nullable BDHomeInfo HomeInfo) {
        this.mHomeInfo = HomeInfo;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to copy and clear the
            // flags, so a change made during a bind pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Only schedules executeBindings; the views keep their old values until that pass runs.
        super.requestRebind();
    }

    @Nullable
    public BDHomeInfo getHomeInfo() {
        return mHomeInfo;
    }

    /**
     * Setting null here clears the click listener on the print view on the next pass.
     */
    public void setOnPrintNextClickListener(@Nullable View.OnClickListener OnPrintNextClickListener) {
        this.mOnPrintNextClickListener = OnPrintNextClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnPrintNextClickListener() {
        return mOnPrintNextClickListener;
    }

    /**
     * Null clears the click listener on mboundView6 on the next pass.
     */
    public void setOnPrintProgressClickListener(@Nullable View.OnClickListener OnPrintProgressClickListener) {
        this.mOnPrintProgressClickListener = OnPrintProgressClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnPrintProgressClickListener() {
        return mOnPrintProgressClickListener;
    }

    /**
     * Null clears the click listener on mboundView7 on the next pass.
     */
    public void setOnAddPrintClickListener(@Nullable View.OnClickListener OnAddPrintClickListener) {
        this.mOnAddPrintClickListener = OnAddPrintClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnAddPrintClickListener() {
        return mOnAddPrintClickListener;
    }

    /**
     * Null clears the click listener on mboundView5 on the next pass.
     */
    public void setOnMerchantDeliveryOrderClickListener(@Nullable View.OnClickListener OnMerchantDeliveryOrderClickListener) {
        this.mOnMerchantDeliveryOrderClickListener = OnMerchantDeliveryOrderClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnMerchantDeliveryOrderClickListener() {
        return mOnMerchantDeliveryOrderClickListener;
    }

    /**
     * Copies and clears the dirty bits first, then reads every field once into locals, so the
     * whole pass works from one consistent set of values even if a setter runs meanwhile.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String homeInfoYesterdayNotPrintNum = null;
        boolean homeInfoTitleAlertIsEmpty = false;
        String homeInfoTodayNotPrintNum = null;
        boolean homeInfoYesterdayNotPrintNumIsEmpty = false;
        boolean homeInfoPrintTextIsEmpty = false;
        boolean homeInfoTodayNotPrintNumIsEmpty = false;
        View.OnClickListener onPrintNextClickListenerValue = null;
        java.lang.String yesterdayNotPrintNumText = null;
        android.view.View.OnClickListener onPrintProgressClickListenerValue = null;
        java.lang.String homeInfoTitleAlert = null;
        android.view.View.OnClickListener onAddPrintClickListenerValue = null;
        android.view.View.OnClickListener onMerchantDeliveryOrderClickListenerValue = null;
        java.lang.String homeInfoPrintText = null;
        int homeInfoTitleAlertViewVISIBLEViewGONE = 0;

        com.obrovel.driver.business.model.entities.bd.BDHomeInfo homeInfo = mHomeInfo;
        android.view.View.OnClickListener onPrintNextClickListener = mOnPrintNextClickListener;
        android.view.View.OnClickListener onPrintProgressClickListener = mOnPrintProgressClickListener;
        android.view.View.OnClickListener onAddPrintClickListener = mOnAddPrintClickListener;
        android.view.View.OnClickListener onMerchantDeliveryOrderClickListener = mOnMerchantDeliveryOrderClickListener;

        // 0x21 is the homeInfo bit or the full-refresh bit; either one recomputes all four text
        // values together.
        if ((dirtyFlags & 0x21L) != 0) {
                // With homeInfo null the four strings stay null, and TextUtils.isEmpty treats null
                // as empty, so the defaults below apply.
                if (homeInfo != null) {
                    homeInfoYesterdayNotPrintNum = homeInfo.yesterday_not_print_num;
                    homeInfoTitleAlert = homeInfo.title_alert;
                    homeInfoPrintText = homeInfo.print_text;
                    homeInfoTodayNotPrintNum = homeInfo.today_not_print_num;
                }

                homeInfoYesterdayNotPrintNumIsEmpty = TextUtils.isEmpty(homeInfoYesterdayNotPrintNum);
                homeInfoTitleAlertIsEmpty = TextUtils.isEmpty(homeInfoTitleAlert);
                homeInfoPrintTextIsEmpty = TextUtils.isEmpty(homeInfoPrintText);
                homeInfoTodayNotPrintNumIsEmpty = TextUtils.isEmpty(homeInfoTodayNotPrintNum);
            // Bits 0x40 to 0x2000 mark which side of each emptiness check was taken; they exist
            // only in the local copy and never reach mDirtyFlags.
            if((dirtyFlags & 0x21L) != 0) {
                if(homeInfoYesterdayNotPrintNumIsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(homeInfoTitleAlertIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(homeInfoPrintTextIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(homeInfoTodayNotPrintNumIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // empty counts show as "0", an empty print text falls back to the default label
                yesterdayNotPrintNumText = ((homeInfoYesterdayNotPrintNumIsEmpty) ? "0" : (homeInfoYesterdayNotPrintNum));
                // For example, a title_alert of "" gives GONE and any non-empty text gives
                // VISIBLE.
                homeInfoTitleAlertViewVISIBLEViewGONE = ((homeInfoTitleAlertIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // The print text is replaced in place, so the value set on mboundView4 is either
                // the server text or the fixed fallback label.
                homeInfoPrintText = ((homeInfoPrintTextIsEmpty) ? "打印下一张小票" : (homeInfoPrintText));
                homeInfoTodayNotPrintNum = ((homeInfoTodayNotPrintNumIsEmpty) ? "0" : (homeInfoTodayNotPrintNum));
        }

        // 0x22 is the print-next bit or the full-refresh bit; with a null listener the value stays
        // null and the view's listener is removed.
        if ((dirtyFlags & 0x22L) != 0) {
                if(onPrintNextClickListener != null) {
                    if (mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener == null){
                        mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                    }
                    // setValue returns the wrapper itself here because the listener was checked
                    // non-null just above.
                    onPrintNextClickListenerValue = mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintNextClickListener);
                }
        }
        if((dirtyFlags & 0x24L) != 0) {
                if(onPrintProgressClickListener != null) {
                    if (mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener == null){
                        mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    onPrintProgressClickListenerValue = mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintProgressClickListener);
                }
        }
        if((dirtyFlags & 0x28L) != 0) {
                if(onAddPrintClickListener != null) {
                    if (mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener == null){
                        mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    onAddPrintClickListenerValue = mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener.setValue(onAddPrintClickListener);
                }
        }
        if((dirtyFlags & 0x30L) != 0) {
                if(onMerchantDeliveryOrderClickListener != null) {
                    if (mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener == null){
                        mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    onMerchantDeliveryOrderClickListenerValue = mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener.setValue(onMerchantDeliveryOrderClickListener);
                }
        }
        // The alert view gets its visibility and its text together, so its text is still refreshed
        // while it is hidden.
        if ((dirtyFlags & 0x21L) != 0) {
                this.mboundView1.setVisibility(homeInfoTitleAlertViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView1, homeInfoTitleAlert);
            TextViewBindingAdapter.setText(this.mboundView2, yesterdayNotPrintNumText);
            TextViewBindingAdapter.setText(this.mboundView3, homeInfoTodayNotPrintNum);
            TextViewBindingAdapter.setText(this.mboundView4, homeInfoPrintText);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Only the click listener changes here; the text of this view was set above under
            // 0x21.
            this.mboundView4.setOnClickListener(onPrintNextClickListenerValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView5.setOnClickListener(onMerchantDeliveryOrderClickListenerValue);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView6.setOnClickListener(onPrintProgressClickListenerValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView7.setOnClickListener(onAddPrintClickListenerValue);
        }
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it, attaching to root
        // only when attachToRoot is true.
        return DataBindingUtil.<ActivityBddeliveryOrderBinding>inflate(inflater, R.layout.activity_bddelivery_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.activity_bddelivery_order, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBddeliveryOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout's own tag; passing a view from any other layout throws
        // RuntimeException with the tag it actually had.
        if (!"layout/activity_bddelivery_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBddeliveryOrderBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Wraps the merchant-delivery-order listener for mboundView5. setValue returns null for a null
     * delegate, which lets the caller clear the view's listener with one expression.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View view) {
            // The tracking call runs before the delegate, so the click is recorded even if the
            // delegate throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            // The delegate is non-null here because this wrapper is handed to a view only when
            // setValue returned it for a non-null value.
            this.value.onClick(view);
        }
    }
    /**
     * Wraps the add-print listener for mboundView7, with the same null rule and
     * tracking-then-delegate order as the class above.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl1 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            this.value.onClick(view);
        }
    }
    /**
     * Wraps the print-progress listener for mboundView6; setValue returns null for a null delegate
     * so the view ends up with no listener.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl2 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            this.value.onClick(view);
        }
    }
    /**
     * Wraps the print-next listener for mboundView4; onClick records the click through
     * SensorsDataAutoTrackHelper and then forwards it.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl3 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            this.value.onClick(view);
        }
    }
}
