/*
 * Binds the activity_bdadd_order layout. It locates the layout's seven views and holds three
 * bindable values: a clear-input click listener, a search click listener and a hasData flag. Each
 * setter stores its value, sets one dirty bit and requests a rebind. executeBindings then takes
 * and clears the dirty bits under a lock and updates only the views whose bits are set. Click
 * listeners are wrapped in reusable OnClickListenerImpl objects that record each click with
 * SensorsDataAutoTrackHelper before delegating. hasData switches between showing the RecyclerView
 * and the view in slot 3.
 */
package com.obrovel.driver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class ActivityBdaddOrderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_bdadd_order_input, 5);
        sViewsWithIds.put(R.id.refresh_bdadd_order, 6);
    }

    @NonNull
    public final EditText etBdaddOrderInput;
    @Nullable
    private Boolean mHasData;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final SmartRefreshLayout refreshBdaddOrder;
    @NonNull
    public final RecyclerView rvBdaddOrder;
    @NonNull
    public final TextView tvBdaddOrderSearch;
    // variables
    @Nullable
    private View.OnClickListener mOnClearInputClickListener;
    @Nullable
    private View.OnClickListener mOnSearchClickListener;
    // listeners
    private OnClickListenerImpl mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnSearchClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Dirty bits: 1 is the clear-input listener, 2 is hasData, 4 is the search listener and 8 is
     * everything. Starting at -1 sets every bit, so the first executeBindings applies all values.
     */
    private long mDirtyFlags = -1L;

    public ActivityBdaddOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-slot array indexed by view slot: 0 root FrameLayout, 1 search TextView, 2
        // clear ImageView, 3 TextView, 4 RecyclerView, 5 EditText, 6 refresh layout. The casts
        // below rely on this order matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etBdaddOrderInput = (EditText) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the binding tag the layout gave this view; every view that carries a binding
        // expression gets the same treatment.
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.refreshBdaddOrder = (SmartRefreshLayout) bindings[6];
        this.rvBdaddOrder = (RecyclerView) bindings[4];
        this.rvBdaddOrder.setTag(null);
        this.tvBdaddOrderSearch = (TextView) bindings[1];
        this.tvBdaddOrderSearch.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views get values even if no
        // setter is ever called. With all values null, both click listeners are cleared and
        // hasData counts as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone enables every branch of executeBindings, because each mask there (9, 10
            // and 12) includes 8.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings clears the flags; right after construction it is true
        // because invalidateAll set bit 8.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Sends each variable id to its typed setter: 8 goes to the clear listener, 2 to hasData
        // and 22 to the search listener. Any other id returns false, telling the caller this
        // binding has no such variable. A value of the wrong type throws ClassCastException.
        if (8 == variableId) {
            setOnClearInputClickListener((View.OnClickListener) variable);
        } else if (2 == variableId) {
            setHasData((Boolean) variable);
        } else if (22 == variableId) {
            setOnSearchClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener, sets dirty bit 1 and requests a rebind; the view itself changes only
     * later, in executeBindings.
     */
    public void setOnClearInputClickListener(@Nullable View.OnClickListener OnClearInputClickListener) {
        this.mOnClearInputClickListener = OnClearInputClickListener;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies property listeners under the same id that setVariable uses, then schedules
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnClearInputClickListener() {
        return mOnClearInputClickListener;
    }

    /**
     * Stores the flag and sets dirty bit 2; null is kept as is and treated as false when bound.
     */
    public void setHasData(@Nullable Boolean HasData) {
        this.mHasData = HasData;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Boolean getHasData() {
        return mHasData;
    }

    /**
     * Same steps with dirty bit 4 and id 22; this one listener serves both the search TextView and
     * the view in slot 3.
     */
    public void setOnSearchClickListener(@Nullable View.OnClickListener OnSearchClickListener) {
        this.mOnSearchClickListener = OnSearchClickListener;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnSearchClickListener() {
        return mOnSearchClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the dirty bits in one locked step, so a setter that runs during the
        // rest of this method marks a fresh bit for another pass and its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields into locals once, so every branch below works from the same snapshot
        // even if a setter replaces a field meanwhile.
        android.view.View.OnClickListener onClearInputClickListener = mOnClearInputClickListener;
        java.lang.Boolean hasData = mHasData;
        android.view.View.OnClickListener onSearchClickListener = mOnSearchClickListener;
        int hasDataViewVISIBLEViewGONE = 0;
        int hasDataViewGONEViewVISIBLE = 0;
        boolean hasDataTag1JavaLangBooleanFalse = false;
        com.obrovel.driver.databinding.ActivityBdaddOrderBinding.OnClickListenerImpl onClearInputClickListenerOnClickAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdaddOrderBinding.OnClickListenerImpl1 onSearchClickListenerOnClickAndroidViewViewOnClickListener = null;

        // Mask 9 is bit 1 or bit 8: the clear-input wrapper is rebuilt when that listener changed
        // or when everything was invalidated.
        if ((dirtyFlags & 9) != 0) {


            // With a null listener the local stays null and the ImageView gets a null click
            // listener below. Otherwise the one cached wrapper is reused and pointed at the new
            // listener.
            if (onClearInputClickListener != null) {
                // read onClearInputClickListener::onClick
                onClearInputClickListenerOnClickAndroidViewViewOnClickListener = (((mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = new com.obrovel.driver.databinding.ActivityBdaddOrderBinding.OnClickListenerImpl()) : mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener).setValue(onClearInputClickListener));
            }
        }
        if ((dirtyFlags & 10) != 0) {

            // null counts as false
            hasDataTag1JavaLangBooleanFalse = ViewDataBinding.safeUnbox(hasData);

            if ((dirtyFlags & 10) != 0) {
                if (hasDataTag1JavaLangBooleanFalse) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                }
            }

            // Example: hasData true gives RecyclerView VISIBLE and the slot-3 view GONE; false or
            // null gives the reverse, so exactly one of the two is shown.
            hasDataViewVISIBLEViewGONE = hasDataTag1JavaLangBooleanFalse ? View.VISIBLE : View.GONE;

            hasDataViewGONEViewVISIBLE = hasDataTag1JavaLangBooleanFalse ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 12) != 0) {

            if (onSearchClickListener != null) {
                // read onSearchClickListener::onClick
                onSearchClickListenerOnClickAndroidViewViewOnClickListener = (((mOnSearchClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mOnSearchClickListenerOnClickAndroidViewViewOnClickListener = new com.obrovel.driver.databinding.ActivityBdaddOrderBinding.OnClickListenerImpl1()) : mOnSearchClickListenerOnClickAndroidViewViewOnClickListener).setValue(onSearchClickListener));
            }
        }

        // Results are applied only for the groups whose bits were set, using the same three masks
        // that computed them.
        if ((dirtyFlags & 9) != 0) {

            this.mboundView2.setOnClickListener(onClearInputClickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 10) != 0) {
            this.mboundView3.setVisibility(hasDataViewGONEViewVISIBLE);
            this.rvBdaddOrder.setVisibility(hasDataViewVISIBLEViewGONE);
         }
        if ((dirtyFlags & 12) != 0) {

            // The same wrapper goes to both views, so a click on either one is recorded and runs
            // the single search listener.
            this.mboundView3.setOnClickListener(onSearchClickListenerOnClickAndroidViewViewOnClickListener);
            this.tvBdaddOrderSearch.setOnClickListener(onSearchClickListenerOnClickAndroidViewViewOnClickListener);
         }
    }
    @NonNull
    public static ActivityBdaddOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdaddOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this binding for the inflated root; with
        // attachToRoot true the view is also added to root.
        return DataBindingUtil.<ActivityBdaddOrderBinding>inflate(inflater, R.layout.activity_bdadd_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBdaddOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdaddOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the tag and binds through bind().
        return bind(inflater.inflate(R.layout.activity_bdadd_order, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBdaddOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdaddOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the tag that the layout gives its outermost element; any other view,
        // including one with a null tag, throws RuntimeException before any views are cast.
        if (!"layout/activity_bdadd_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBdaddOrderBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the super constructor was given
        // a count of 0.
        return false;
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null delegate, so the view gets a null click listener; otherwise it
         * returns this, ready to attach.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Records the click with the analytics helper, then forwards the same view to the
            // current delegate.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            this.value.onClick(view);
        }
    }
    /**
     * Same wrapper as OnClickListenerImpl, kept as a separate class with its own cached field for
     * the search listener, so the two delegates never overwrite each other.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl1 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            this.value.onClick(view);
        }
    }
}
