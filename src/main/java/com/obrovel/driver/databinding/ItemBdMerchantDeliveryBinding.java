/*
 * Binds a merchant's name and a print click handler onto a three-view item layout, made of a
 * FrameLayout root and two TextViews. Each setter stores its value, sets a dirty bit under a lock
 * and requests a rebind. executeBindings later takes and clears the bits and writes only the
 * changed values into the views. The static inflate and bind methods create the instance, and bind
 * refuses any view whose tag does not match this layout. Clicks go through a reused
 * OnClickListenerImpl that records the click for analytics before calling the caller's listener.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bd.BDMerchantInfo;

public class ItemBdMerchantDeliveryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks the merchant as changed, bit 2 the print listener and bit 4 a full refresh. The
     * starting value -1 sets every bit until the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private BDMerchantInfo mMerchant;
    @Nullable
    private OnClickListener mOnPrintClickListener;
    /**
     * Created lazily the first time a non-null listener is bound and then reused; later rebinds
     * only change the listener it wraps.
     */
    private ItemBdMerchantDeliveryBinding.OnClickListenerImpl mOnPrintClickListenerOnClickAndroidViewViewOnClickListener;

    public ItemBdMerchantDeliveryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's three tagged views into slots 0 to 2, matching the casts below;
        // each tag is cleared afterwards.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView)bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag(null);
        this.setRootTag(root);
        // Makes the first executeBindings write both the name and the listener, even if no setter
        // is ever called.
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
     * Returns false for any id other than 5 (merchant) or 16 (print listener) and leaves the state
     * untouched, so callers can tell the variable does not belong here.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            this.setMerchant((BDMerchantInfo)variable);
        } else {
            if (16 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setOnPrintClickListener((OnClickListener)variable);
        }

        return variableSet;
    }

    public void setMerchant(@Nullable BDMerchantInfo Merchant) {
        this.mMerchant = Merchant;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public BDMerchantInfo getMerchant() {
        return this.mMerchant;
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
     * The flags are copied and zeroed under the lock, so a setter called after the copy sets fresh
     * bits for the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BDMerchantInfo merchant = this.mMerchant;
        OnClickListener onPrintClickListener = this.mOnPrintClickListener;
        String merchantNameMerchantNameJavaLangString0 = null;
        ItemBdMerchantDeliveryBinding.OnClickListenerImpl merchantOnPrintClickListenerAndroidViewViewOnClickListener1 = null;
        // Mask 5 is true after setMerchant (bit 1) or invalidateAll (bit 4); with a null merchant
        // the name stays null and the TextView gets null text.
        if ((dirtyFlags & 5L) != 0L && merchant != null) {
            merchantNameMerchantNameJavaLangString0 = merchant.name;
        }

        // Mask 6 is true after setOnPrintClickListener (bit 2) or invalidateAll (bit 4); a null
        // listener skips the wrapper, so the view below gets a null click listener.
        if ((dirtyFlags & 6L) != 0L && onPrintClickListener != null) {
            if (this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener == null) {
                this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }

            merchantOnPrintClickListenerAndroidViewViewOnClickListener1 = this.mOnPrintClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintClickListener);
        }

        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, merchantNameMerchantNameJavaLangString0);
        }

        if ((dirtyFlags & 6L) != 0L) {
            this.mboundView2.setOnClickListener(merchantOnPrintClickListenerAndroidViewViewOnClickListener1);
        }

    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_bd_merchant_delivery, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_bd_merchant_delivery, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBdMerchantDeliveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes binding a view from another layout fail fast, and the message shows
        // the tag that was found.
        if (!"layout/item_bd_merchant_delivery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemBdMerchantDeliveryBinding(bindingComponent, view);
        }
    }

    /**
     * The constructor registers no observable fields (it passes 0), so field changes never trigger
     * a rebind here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener value;

        /**
         * Returning null for a null delegate lets executeBindings pass the result straight to
         * setOnClickListener instead of a wrapper with nothing to call.
         */
        public ItemBdMerchantDeliveryBinding.OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @SensorsDataInstrumented
        public void onClick(View arg0) {
            // Records the click with the analytics helper before delegating, so the event is
            // logged even if the delegate then throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            this.value.onClick(arg0);
        }
    }
}
