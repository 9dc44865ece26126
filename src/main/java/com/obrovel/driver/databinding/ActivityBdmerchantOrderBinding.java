/*
 * Binds a search layout, made of an input field, a clear-input icon, a search label, a
 * RecyclerView and an empty-state label, to two click listeners and a ShowEmpty flag. Setters
 * store a value, set a dirty bit and request a rebind. executeBindings takes and clears the bits
 * and updates only the affected views. The input field is located by its id and exposed for direct
 * use; no variable writes to it. Listeners are attached through cached wrappers that report each
 * click to SensorsDataAutoTrackHelper before forwarding it.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class ActivityBdmerchantOrderBinding extends ViewDataBinding {
    // views
    @NonNull
    private final FrameLayout rootFrame;
    /**
     * Public so the caller can read or change the query text directly; no bound variable touches
     * it.
     */
    @NonNull
    public final EditText etBdMerchantOrder;
    /**
     * Public for direct configuration. Its visibility is driven by ShowEmpty and is always the
     * opposite of the empty label's.
     */
    @NonNull
    public final RecyclerView rvBdMerchantOrder;

    // variables
    @Nullable
    private View.OnClickListener mOnClearInputClickListener;
    @Nullable
    private Boolean mShowEmpty;
    @Nullable
    private View.OnClickListener mOnSearchClickListener;
    /**
     * Cached wrappers, created on the first bind that sees a non-null listener and reused
     * afterwards with only their held listener replaced.
     */
    private OnClickListenerImpl mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnSearchClickListenerOnClickAndroidViewViewOnClickListener;

    // other bound views
    @NonNull
    private final ImageView clearInputView;
    @NonNull
    private final TextView searchView;
    @NonNull
    private final TextView emptyView;

    // sIncludes
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the input field is found by id, into slot 5. The other views are found through
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_bd_merchant_order, 5);
    }

    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityBdmerchantOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots are 0 root frame, 1 clear icon, 2 search label, 3 list, 4 empty label and 5 input
        // field. The count of 6 must cover the highest slot.
        final Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clearInputView = (ImageView) views[1];
        this.clearInputView.setTag(null);
        this.emptyView = (TextView) views[4];
        this.emptyView.setTag(null);
        // No setTag call here, because this view was found by its id rather than by a binding tag.
        this.etBdMerchantOrder = (EditText) views[5];
        this.rootFrame = (FrameLayout) views[0];
        this.rootFrame.setTag(null);
        this.rvBdMerchantOrder = (RecyclerView) views[3];
        this.rvBdMerchantOrder.setTag(null);
        this.searchView = (TextView) views[2];
        this.searchView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the 0x8 full-bind bit, which every mask in
        // executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 clear-input listener, 0x2 ShowEmpty, 0x4 search listener and 0x8
                // everything. Masks 0x9, 0xa and 0xc each pair one variable bit with the full-bind
                // bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has consumed every bit set by a setter or by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes ids 8, 24 and 22 to their setters, which must use the same ids with
        // notifyPropertyChanged. Any other id returns false and changes nothing. A value of the
        // wrong type throws ClassCastException.
        boolean variableSet = true;
        if (8 == variableId) {
            setOnClearInputClickListener((View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setShowEmpty((Boolean) variable);
        }
        else if (22 == variableId) {
            setOnSearchClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, marks bit 0x1, notifies callbacks for id 8 and schedules a rebind. A null
     * listener removes the icon's click handling on the next bind.
     */
    public void setOnClearInputClickListener(@Nullable View.OnClickListener OnClearInputClickListener) {
        this.mOnClearInputClickListener = OnClearInputClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClearInputClickListener() {
        return mOnClearInputClickListener;
    }
    /**
     * Uses bit 0x2 and id 24. Null is accepted and read as false during the bind.
     */
    public void setShowEmpty(@Nullable Boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Nullable
    public Boolean getShowEmpty() {
        return mShowEmpty;
    }
    /**
     * Same pattern, using bit 0x4 and id 22, for the search label.
     */
    public void setOnSearchClickListener(@Nullable View.OnClickListener OnSearchClickListener) {
        this.mOnSearchClickListener = OnSearchClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        // Reads and clears the flags under the setters' lock, so a change made during this bind
        // sets a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClearInputClickListener = mOnClearInputClickListener;
        java.lang.Boolean showEmpty = mShowEmpty;
        android.view.View.OnClickListener onSearchClickListener = mOnSearchClickListener;
        android.view.View.OnClickListener oOnClearInputClickListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener oOnSearchClickListenerAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdmerchantOrderBinding.OnClickListenerImpl oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = null;
        com.obrovel.driver.databinding.ActivityBdmerchantOrderBinding.OnClickListenerImpl1 oOnSearchClickListenerOnClickAndroidViewViewOnClickListener = null;
        int showEmptyEmptyVISIBLERvVISIBLEEmptyGONE = 0;
        int showEmptyRvVISIBLEEmptyGONERvVISIBLE = 0;

        // Runs on bit 0x1 or a full bind. A non-null listener goes into the cached
        // OnClickListenerImpl, created on first use and reused after that. A null listener yields
        // null, which removes the icon's click listener.
        if ((dirtyFlags & 0x9L) != 0) {
            // read onClearInputClickListener != null
            boolean onClearInputClickListenerJavaLangObjectNull = (onClearInputClickListener) != (null);
            if (onClearInputClickListenerJavaLangObjectNull) {
                if (mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener;
                }
                else {
                    oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = mOnClearInputClickListenerOnClickAndroidViewViewOnClickListener;
                }
                oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener = oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener.setValue(onClearInputClickListener);
            }
            // read (onClearInputClickListener != null) ? (onClearInputClickListener::onClick) : (null)
            oOnClearInputClickListenerAndroidViewViewOnClickListener = (onClearInputClickListenerJavaLangObjectNull) ? (oOnClearInputClickListenerOnClickAndroidViewViewOnClickListener) : (null);
        }
        // Example: setShowEmpty(false) sets 0x2, and 0x2 & 0xa is non-zero, so the empty label
        // becomes GONE and the list VISIBLE. A null flag gives the same result through safeUnbox.
        if ((dirtyFlags & 0xaL) != 0) {
            // read ShowEmpty ? View.VISIBLE : View.GONE
            showEmptyEmptyVISIBLERvVISIBLEEmptyGONE = ((ViewDataBinding.safeUnbox(showEmpty)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read ShowEmpty ? View.GONE : View.VISIBLE
            showEmptyRvVISIBLEEmptyGONERvVISIBLE = ((ViewDataBinding.safeUnbox(showEmpty)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Same wrapping as the clear-input block, using the cached OnClickListenerImpl1 for the
        // search label.
        if ((dirtyFlags & 0xcL) != 0) {
            // read onSearchClickListener != null
            boolean onSearchClickListenerJavaLangObjectNull = (onSearchClickListener) != (null);
            if (onSearchClickListenerJavaLangObjectNull) {
                if (mOnSearchClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    oOnSearchClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    mOnSearchClickListenerOnClickAndroidViewViewOnClickListener = oOnSearchClickListenerOnClickAndroidViewViewOnClickListener;
                }
                else {
                    oOnSearchClickListenerOnClickAndroidViewViewOnClickListener = mOnSearchClickListenerOnClickAndroidViewViewOnClickListener;
                }
                oOnSearchClickListenerOnClickAndroidViewViewOnClickListener = oOnSearchClickListenerOnClickAndroidViewViewOnClickListener.setValue(onSearchClickListener);
            }
            // read (onSearchClickListener != null) ? (onSearchClickListener::onClick) : (null)
            oOnSearchClickListenerAndroidViewViewOnClickListener = (onSearchClickListenerJavaLangObjectNull) ? (oOnSearchClickListenerOnClickAndroidViewViewOnClickListener) : (null);
        }
        // Each view update repeats the mask of its computation. A lone ShowEmpty change therefore
        // leaves both click listeners untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            this.clearInputView.setOnClickListener(oOnClearInputClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.emptyView.setVisibility(showEmptyEmptyVISIBLERvVISIBLEEmptyGONE);
            this.rvBdMerchantOrder.setVisibility(showEmptyRvVISIBLEEmptyGONERvVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.searchView.setOnClickListener(oOnSearchClickListenerAndroidViewViewOnClickListener);
        }
    }

    // this layout has no observable fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change triggers a rebind here; only the setters and invalidateAll do.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener and the wrapper otherwise, so the result can be set
            // on the view as it is.
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            // Reports the click to SensorsDataAutoTrackHelper, then forwards it to the held
            // listener. That listener is set non-null before the wrapper is attached.
            this.value.onClick(arg0); 
        }
    }
    /**
     * Wrapper for the search label's listener; behaves like OnClickListenerImpl.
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
    @NonNull
    public static ActivityBdmerchantOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and lets DataBindingUtil inflate the layout and
        // build the binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBdmerchantOrderBinding>inflate(inflater, R.layout.activity_bdmerchant_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBdmerchantOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.activity_bdmerchant_order, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBdmerchantOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBdmerchantOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any root whose tag differs from this layout's tag, including a null tag,
        // before any view is cast.
        if (!"layout/activity_bdmerchant_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBdmerchantOrderBinding(bindingComponent, view);
    }
}
