/*
 * Binds a layout holding a date label, two action labels, a RecyclerView and an empty-state label
 * to five variables: a date string, three click listeners and a ShowEmpty flag. Each setter stores
 * its value, sets one dirty bit and asks for a rebind. executeBindings later takes and clears the
 * bits, then updates only the views whose bits were set. Listeners reach the views through cached
 * wrapper objects that report each click to SensorsDataAutoTrackHelper before forwarding it.
 * Static inflate and bind methods build an instance, and bind first checks that the root view
 * carries this layout's tag.
 */
package com.obrovel.driver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class ActivityBdmerchantDeliveryBinding extends ViewDataBinding {
    // views
    @NonNull
    private final FrameLayout rootFrame;
    /**
     * Public so callers can configure the list directly. Its visibility is driven by ShowEmpty and
     * is always the opposite of the empty label's.
     */
    @NonNull
    public final RecyclerView rvBdmerchantDelivery;

    // variables
    @Nullable
    private String mDate;
    @Nullable
    private View.OnClickListener mOnPrintAllClickListener;
    @Nullable
    private View.OnClickListener mOnCountyOrderClickListener;
    @Nullable
    private Boolean mShowEmpty;
    @Nullable
    private View.OnClickListener mOnDateClickListener;
    /**
     * Cached wrappers, one per listener variable. Each is created on the first bind that sees a
     * non-null listener for it and reused afterwards; only the listener it holds is replaced.
     */
    private OnClickListenerImpl2 mOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mOnCountyOrderClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnDateClickListenerOnClickAndroidViewViewOnClickListener;

    // bound text views
    @NonNull
    private final TextView dateView;
    @NonNull
    private final TextView printAllView;
    @NonNull
    private final TextView countyOrderView;
    @NonNull
    private final TextView emptyView;

    // sIncludes
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts and no views found by id alone, so mapBindings finds all
        // six views through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityBdmerchantDeliveryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots in the returned array are 0 root frame, 1 date label, 2 county-order label, 3
        // print-all label, 4 list and 5 empty label. The count of 6 must cover the highest slot
        // used.
        final Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dateView = (TextView) views[1];
        this.dateView.setTag(null);
        this.printAllView = (TextView) views[3];
        this.printAllView.setTag(null);
        this.countyOrderView = (TextView) views[2];
        this.countyOrderView.setTag(null);
        this.emptyView = (TextView) views[5];
        this.emptyView.setTag(null);
        this.rootFrame = (FrameLayout) views[0];
        this.rootFrame.setTag(null);
        this.rvBdmerchantDelivery = (RecyclerView) views[4];
        this.rvBdmerchantDelivery.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with the single 0x20 bit. Every mask in
        // executeBindings includes that bit, so the first bind sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 date, 0x2 print-all listener, 0x4 county-order listener, 0x8
                // ShowEmpty, 0x10 date listener and 0x20 everything. Each update mask in
                // executeBindings is one variable bit ORed with 0x20, for example 0x22 for
                // print-all.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit set by a setter or by invalidateAll has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its typed setter, so these ids must match the ones each setter
        // passes to notifyPropertyChanged. An unknown id returns false and changes nothing. A
        // value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setDate((String) variable);
        }
        else if (15 == variableId) {
            setOnPrintAllClickListener((View.OnClickListener) variable);
        }
        else if (10 == variableId) {
            setOnCountyOrderClickListener((View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setShowEmpty((Boolean) variable);
        }
        else if (11 == variableId) {
            setOnDateClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is marked, so any bind that sees the bit also reads the
     * new value. notifyPropertyChanged informs registered callbacks, and requestRebind schedules
     * executeBindings. Setting the same value again still marks the bit and rebinds.
     */
    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public String getDate() {
        return mDate;
    }
    /**
     * Same pattern as setDate, using bit 0x2 and id 15. A null listener is allowed and removes the
     * print-all label's click handling on the next bind.
     */
    public void setOnPrintAllClickListener(@Nullable View.OnClickListener OnPrintAllClickListener) {
        this.mOnPrintAllClickListener = OnPrintAllClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnPrintAllClickListener() {
        return mOnPrintAllClickListener;
    }
    /**
     * Same pattern, using bit 0x4 and id 10, for the county-order label.
     */
    public void setOnCountyOrderClickListener(@Nullable View.OnClickListener OnCountyOrderClickListener) {
        this.mOnCountyOrderClickListener = OnCountyOrderClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnCountyOrderClickListener() {
        return mOnCountyOrderClickListener;
    }
    /**
     * Uses bit 0x8 and id 24. A null flag is accepted, and executeBindings unboxes it as false.
     */
    public void setShowEmpty(@Nullable Boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Nullable
    public Boolean getShowEmpty() {
        return mShowEmpty;
    }
    /**
     * Uses bit 0x10 and id 11, for the date label's click listener.
     */
    public void setOnDateClickListener(@Nullable View.OnClickListener OnDateClickListener) {
        this.mOnDateClickListener = OnDateClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnDateClickListener() {
        return mOnDateClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the same lock the setters use. A setter that runs
        // during the bind therefore sets a fresh bit for the next pass instead of having it lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released. If a setter races with this bind, it marks
        // its bit again, so its value is applied on the next pass at the latest.
        java.lang.String date = mDate;
        android.view.View.OnClickListener onPrintAllClickListener = mOnPrintAllClickListener;
        android.view.View.OnClickListener onCountyOrderClickListener = mOnCountyOrderClickListener;
        java.lang.Boolean showEmpty = mShowEmpty;
        android.view.View.OnClickListener onDateClickListener = mOnDateClickListener;
        android.view.View.OnClickListener oOnDateClickListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener oOnPrintAllClickListenerAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdmerchantDeliveryBinding.OnClickListenerImpl2 oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdmerchantDeliveryBinding.OnClickListenerImpl oOnCountyOrderClickListenerAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdmerchantDeliveryBinding.OnClickListenerImpl1 oOnDateClickListenerOnClickAndroidViewViewOnClickListener = null;
        int showEmptyViewVISIBLERVVISIBLEEmptyViewEmptyViewGONE = 0;
        int showEmptyRvVISIBLEEmptyViewEmptyViewGONERvVISIBLE = 0;

        // Runs when the print-all listener changed or on a full bind. A non-null listener goes
        // into the cached OnClickListenerImpl2, which setValue returns. A null listener leaves the
        // result null, so the view's click listener is removed.
        if ((dirtyFlags & 0x22L) != 0) {
            // read onPrintAllClickListener != null
            boolean onPrintAllClickListenerJavaLangObjectNull = (onPrintAllClickListener) != (null);
            if (onPrintAllClickListenerJavaLangObjectNull) {
                if (mOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    mOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener = oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener;
                }
                else {
                    oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener = mOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener;
                }
                oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener = oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintAllClickListener);
            }
            // read (onPrintAllClickListener != null) ? (onPrintAllClickListener::onClick) : (null)
            oOnPrintAllClickListenerAndroidViewViewOnClickListener = (onPrintAllClickListenerJavaLangObjectNull) ? (oOnPrintAllClickListenerOnClickAndroidViewViewOnClickListener) : (null);
        }
        // Same wrapping as the print-all block but without the final ternary. When the listener is
        // null the local wrapper simply stays null, which clears the view's listener in the same
        // way.
        if ((dirtyFlags & 0x24L) != 0) {
            // read onCountyOrderClickListener != null
            boolean onCountyOrderClickListenerJavaLangObjectNull = (onCountyOrderClickListener) != (null);
            if (onCountyOrderClickListenerJavaLangObjectNull) {
                if (mOnCountyOrderClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    oOnCountyOrderClickListenerAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mOnCountyOrderClickListenerOnClickAndroidViewViewOnClickListener = oOnCountyOrderClickListenerAndroidViewViewOnClickListener;
                }
                else {
                    oOnCountyOrderClickListenerAndroidViewViewOnClickListener = mOnCountyOrderClickListenerOnClickAndroidViewViewOnClickListener;
                }
                oOnCountyOrderClickListenerAndroidViewViewOnClickListener = oOnCountyOrderClickListenerAndroidViewViewOnClickListener.setValue(onCountyOrderClickListener);
            }
        }
        // safeUnbox turns a null ShowEmpty into false. Example: setShowEmpty(true) sets 0x8, and
        // 0x8 & 0x28 is non-zero, so the empty label becomes VISIBLE and the list GONE. With null
        // or false, the list is VISIBLE and the label GONE.
        if ((dirtyFlags & 0x28L) != 0) {
            // read ShowEmpty ? View.VISIBLE : View.GONE
            showEmptyViewVISIBLERVVISIBLEEmptyViewEmptyViewGONE = ((ViewDataBinding.safeUnbox(showEmpty)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read ShowEmpty ? View.GONE : View.VISIBLE
            showEmptyRvVISIBLEEmptyViewEmptyViewGONERvVISIBLE = ((ViewDataBinding.safeUnbox(showEmpty)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Same wrapping as the print-all block, using the cached OnClickListenerImpl1 for the date
        // label.
        if ((dirtyFlags & 0x30L) != 0) {
            // read onDateClickListener != null
            boolean onDateClickListenerJavaLangObjectNull = (onDateClickListener) != (null);
            if (onDateClickListenerJavaLangObjectNull) {
                if (mOnDateClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    oOnDateClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    mOnDateClickListenerOnClickAndroidViewViewOnClickListener = oOnDateClickListenerOnClickAndroidViewViewOnClickListener;
                }
                else {
                    oOnDateClickListenerOnClickAndroidViewViewOnClickListener = mOnDateClickListenerOnClickAndroidViewViewOnClickListener;
                }
                oOnDateClickListenerOnClickAndroidViewViewOnClickListener = oOnDateClickListenerOnClickAndroidViewViewOnClickListener.setValue(onDateClickListener);
            }
            // read (onDateClickListener != null) ? (onDateClickListener::onClick) : (null)
            oOnDateClickListenerAndroidViewViewOnClickListener = (onDateClickListenerJavaLangObjectNull) ? (oOnDateClickListenerOnClickAndroidViewViewOnClickListener) : (null);
        }
        // Each view update repeats the mask of its computation, so a listener is reattached only
        // when its own bit or the full-bind bit is set. A lone 0x8 change, for example, touches
        // only visibility.
        if ((dirtyFlags & 0x30L) != 0) {
            this.dateView.setOnClickListener(oOnDateClickListenerAndroidViewViewOnClickListener);
        }
        // The date text uses bit 0x1 and has no derived value, so it is applied as stored.
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, date);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.countyOrderView.setOnClickListener(oOnCountyOrderClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.printAllView.setOnClickListener(oOnPrintAllClickListenerAndroidViewViewOnClickListener);
        }
        // Both visibilities are updated under the same mask, so after any bind the list and the
        // empty label are never shown together.
        if ((dirtyFlags & 0x28L) != 0) {
            this.emptyView.setVisibility(showEmptyViewVISIBLERVVISIBLEEmptyViewEmptyViewGONE);
            this.rvBdmerchantDelivery.setVisibility(showEmptyRvVISIBLEEmptyViewEmptyViewGONERvVISIBLE);
        }
    }

    // this layout has no observable fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change triggers a rebind; only the setters and
        // invalidateAll do.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the listener currently bound to the county-order label. It is replaced on each
         * rebind that sees a non-null listener.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener and the wrapper otherwise, so the caller can assign
            // the result directly as the view's listener.
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Reports the click to SensorsDataAutoTrackHelper first, then forwards it.
            // executeBindings calls setValue only with a non-null listener, so value is set
            // whenever this wrapper is attached to a view.
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            this.value.onClick(arg0); 
        }
    }
    /**
     * Wrapper for the date label's listener; behaves like OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl1 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            this.value.onClick(arg0); 
        }
    }
    /**
     * Wrapper for the print-all label's listener; behaves like OnClickListenerImpl.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl2 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The four-argument overload lets DataBindingUtil
        // inflate the layout and create the binding, optionally attaching it to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBdmerchantDeliveryBinding>inflate(inflater, R.layout.activity_bdmerchant_delivery, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the resulting root
        // through bind.
        return bind(inflater.inflate(R.layout.activity_bdmerchant_delivery, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantDeliveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including a null tag. It throws
        // before the constructor would cast the mapped views.
        if (!"layout/activity_bdmerchant_delivery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBdmerchantDeliveryBinding(bindingComponent, view);
    }
}
