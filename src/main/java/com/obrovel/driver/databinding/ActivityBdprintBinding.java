/*
 * Keeps the views of the activity_bdprint layout in step with a BDHomeInfo record, a Boolean
 * printer-connection state and a set of click listeners. Each rebinding setter stores its value,
 * ORs its own bit into a shared dirty mask under a lock and asks for a rebind. executeBindings
 * later snapshots and clears that mask and pushes only the changed values into the views. Home
 * info fills the text fields and decides which store-dependent views are visible, with fixed
 * fallbacks when a field is empty or the record is null. Listeners reach the views through cached
 * wrapper classes that report each click to SensorsDataAutoTrackHelper before forwarding it, and
 * the static inflate and bind methods build the binding after checking the root view's tag.
 */
package com.obrovel.driver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bd.BDHomeInfo;

/**
 * Dirty mask bits, as the setters and executeBindings use them: 0x1 home info, 0x4 next-print
 * listener, 0x10 connect-printer listener, 0x20 logout, 0x40 merchant order, 0x80 print progress,
 * 0x100 area select, 0x400 add print, 0x800 printer-connecting flag, 0x1000 merchant delivery.
 * 0x2000 marks a full rebind and is tested by every update block in executeBindings.
 */
public class ActivityBdprintBinding extends android.databinding.ViewDataBinding {

    /**
     * Both stay null because the layout has no included layouts and no views that are looked up
     * only by id, so mapBindings finds each bound view through its binding tag alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.ScrollView refreshBdprint;
    /**
     * Each mboundView field holds the view from the matching slot of the bindings array, so slot N
     * is mboundViewN. Slot 0 is the root ScrollView, exposed as refreshBdprint.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    @Nullable
    private com.obrovel.driver.business.model.entities.bd.BDHomeInfo mHomeInfo;
    @Nullable
    private android.view.View.OnClickListener mOnPrintFailClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnPrintNextClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnPrintSuccClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnConnPrinterClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnLogoutClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnMerchantOrderClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnPrintProgressClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnAreaSeleClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnPrintingClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnAddPrintClickListener;
    /**
     * A null value counts as not connected, because executeBindings unboxes it with safeUnbox.
     */
    @Nullable
    private java.lang.Boolean mIsPrinterConnecting;
    @Nullable
    private android.view.View.OnClickListener mOnMerchantDeliveryOrderClickListener;
    /**
     * Wrappers are created lazily on the first pass that sees a non-null listener and are then
     * reused, so a later listener change only swaps the wrapped delegate and does not create a new
     * view listener object.
     */
    private OnClickListenerImpl7 mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mOnConnPrinterClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mOnLogoutClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mOnMerchantOrderClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mOnAreaSeleClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener;

    /**
     * The 0 passed to super is the count of observable fields, so no property-change observer is
     * registered and onFieldChange never receives anything to handle.
     */
    public ActivityBdprintBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root's view tree and fills a 15-slot array with the tagged views.
        // The casts below rely on each slot holding the view type named here and throw
        // ClassCastException if the layout's view types change.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // After lookup the view's tag is cleared, so it no longer holds the binding marker.
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.refreshBdprint = (android.widget.ScrollView) bindings[0];
        this.refreshBdprint.setTag(null);
        // Records this binding on the root view so that it can later be found from that view.
        setRootTag(root);
        // Schedules the first full pass. invalidateAll replaces the all-ones initial mask with
        // 0x2000, which every block in executeBindings accepts, so every bound view is filled
        // once.
        invalidateAll();
    }

    /**
     * Overwrites the mask instead of ORing into it. 0x2000 alone already selects every update
     * block, so dropping bits that were set earlier loses nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reads the mask under the same lock the setters use. It stays true from the constructor's
     * invalidateAll until executeBindings zeroes the mask, and again after any later setter call.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its numeric id to the setter listed for it and casts the object to that
     * setter's type, so a value of the wrong type throws ClassCastException. It returns false only
     * for an id that is not listed, and in that case no state changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setHomeInfo((com.obrovel.driver.business.model.entities.bd.BDHomeInfo) variable);
        }
        else if (17 == variableId) {
            setOnPrintFailClickListener((android.view.View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setOnPrintNextClickListener((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setOnPrintSuccClickListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setOnConnPrinterClickListener((android.view.View.OnClickListener) variable);
        }
        else if (12 == variableId) {
            setOnLogoutClickListener((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setOnMerchantOrderClickListener((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setOnPrintProgressClickListener((android.view.View.OnClickListener) variable);
        }
        else if (7 == variableId) {
            setOnAreaSeleClickListener((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setOnPrintingClickListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setOnAddPrintClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setIsPrinterConnecting((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setOnMerchantDeliveryOrderClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // An unknown id is rejected without touching any field or the dirty mask.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the record and sets bit 0x1, then notifies observers and requests a rebind. The views
     * change only when executeBindings runs later, not inside this call.
     */
    public void setHomeInfo(@Nullable com.obrovel.driver.business.model.entities.bd.BDHomeInfo HomeInfo) {
        this.mHomeInfo = HomeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 3, the same id that setVariable maps to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public com.obrovel.driver.business.model.entities.bd.BDHomeInfo getHomeInfo() {
        return mHomeInfo;
    }
    public void setOnPrintFailClickListener(@Nullable android.view.View.OnClickListener OnPrintFailClickListener) {
        this.mOnPrintFailClickListener = OnPrintFailClickListener;
    }
    @Nullable
    public android.view.View.OnClickListener getOnPrintFailClickListener() {
        return mOnPrintFailClickListener;
    }
    /**
     * Follows the same pattern as every rebinding setter: assign the field, OR in its own bit
     * under the lock, notify, then request a rebind. Passing null here later makes executeBindings
     * clear the click handler on view 9.
     */
    public void setOnPrintNextClickListener(@Nullable android.view.View.OnClickListener OnPrintNextClickListener) {
        this.mOnPrintNextClickListener = OnPrintNextClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnPrintNextClickListener() {
        return mOnPrintNextClickListener;
    }
    public void setOnPrintSuccClickListener(@Nullable android.view.View.OnClickListener OnPrintSuccClickListener) {
        this.mOnPrintSuccClickListener = OnPrintSuccClickListener;
    }
    @Nullable
    public android.view.View.OnClickListener getOnPrintSuccClickListener() {
        return mOnPrintSuccClickListener;
    }
    public void setOnConnPrinterClickListener(@Nullable android.view.View.OnClickListener OnConnPrinterClickListener) {
        this.mOnConnPrinterClickListener = OnConnPrinterClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnConnPrinterClickListener() {
        return mOnConnPrinterClickListener;
    }
    public void setOnLogoutClickListener(@Nullable android.view.View.OnClickListener OnLogoutClickListener) {
        this.mOnLogoutClickListener = OnLogoutClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnLogoutClickListener() {
        return mOnLogoutClickListener;
    }
    public void setOnMerchantOrderClickListener(@Nullable android.view.View.OnClickListener OnMerchantOrderClickListener) {
        this.mOnMerchantOrderClickListener = OnMerchantOrderClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnMerchantOrderClickListener() {
        return mOnMerchantOrderClickListener;
    }
    public void setOnPrintProgressClickListener(@Nullable android.view.View.OnClickListener OnPrintProgressClickListener) {
        this.mOnPrintProgressClickListener = OnPrintProgressClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnPrintProgressClickListener() {
        return mOnPrintProgressClickListener;
    }
    public void setOnAreaSeleClickListener(@Nullable android.view.View.OnClickListener OnAreaSeleClickListener) {
        this.mOnAreaSeleClickListener = OnAreaSeleClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnAreaSeleClickListener() {
        return mOnAreaSeleClickListener;
    }
    public void setOnPrintingClickListener(@Nullable android.view.View.OnClickListener OnPrintingClickListener) {
        this.mOnPrintingClickListener = OnPrintingClickListener;
    }
    @Nullable
    public android.view.View.OnClickListener getOnPrintingClickListener() {
        return mOnPrintingClickListener;
    }
    public void setOnAddPrintClickListener(@Nullable android.view.View.OnClickListener OnAddPrintClickListener) {
        this.mOnAddPrintClickListener = OnAddPrintClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnAddPrintClickListener() {
        return mOnAddPrintClickListener;
    }
    /**
     * Sets bit 0x800, which refreshes only the connection text in view 3. A null value is stored
     * as is and treated as false when the views are bound.
     */
    public void setIsPrinterConnecting(@Nullable java.lang.Boolean IsPrinterConnecting) {
        this.mIsPrinterConnecting = IsPrinterConnecting;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getIsPrinterConnecting() {
        return mIsPrinterConnecting;
    }
    public void setOnMerchantDeliveryOrderClickListener(@Nullable android.view.View.OnClickListener OnMerchantDeliveryOrderClickListener) {
        this.mOnMerchantDeliveryOrderClickListener = OnMerchantDeliveryOrderClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnMerchantDeliveryOrderClickListener() {
        return mOnMerchantDeliveryOrderClickListener;
    }

    /**
     * Always returns false. The constructor registered no observable fields, so no field change
     * can trigger a rebind through this path.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one rebind pass. The mask is copied and zeroed under the lock first, so a setter that
     * fires during the pass sets its bit in the shared field and triggers a later pass instead of
     * being lost. Each variable is then read once into a local, derived values are computed only
     * for blocks whose bits are set, and views are updated last.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read outside the lock. If a setter races with this pass, its new value may
        // already be read here while its bit is still set for the next pass, so that next pass
        // applies the value again.
        BDHomeInfo homeInfo = mHomeInfo;
        android.view.View.OnClickListener onPrintNextClickListener = mOnPrintNextClickListener;
        android.view.View.OnClickListener onConnPrinterClickListener = mOnConnPrinterClickListener;
        android.view.View.OnClickListener onLogoutClickListener = mOnLogoutClickListener;
        android.view.View.OnClickListener onMerchantOrderClickListener = mOnMerchantOrderClickListener;
        android.view.View.OnClickListener onPrintProgressClickListener = mOnPrintProgressClickListener;
        android.view.View.OnClickListener onAreaSeleClickListener = mOnAreaSeleClickListener;
        android.view.View.OnClickListener onAddPrintClickListener = mOnAddPrintClickListener;
        java.lang.Boolean isPrinterConnecting = mIsPrinterConnecting;
        android.view.View.OnClickListener onMerchantDeliveryOrderClickListener = mOnMerchantDeliveryOrderClickListener;
        java.lang.String homeInfoYesterdayNotPrintNum = null;
        java.lang.String homeInfoTitleAlert = null;
        java.lang.String homeInfoStoreName = null;
        java.lang.String homeInfoPrintText = null;
        java.lang.String homeInfoStoreId = null;
        java.lang.String homeInfoTodayNotPrintNum = null;
        boolean textUtilsIsEmptyHomeInfoYesterdayNotPrintNum = false;
        boolean textUtilsIsEmptyHomeInfoTitleAlert = false;
        boolean textUtilsIsEmptyHomeInfoStoreName = false;
        boolean textUtilsIsEmptyHomeInfoPrintText = false;
        boolean textUtilsIsEmptyHomeInfoStoreId = false;
        boolean textUtilsIsEmptyHomeInfoTodayNotPrintNum = false;
        int titleAlertVisibility = 0;
        int storeIdGoneVisibility = 0;
        int storeIdInvisibleVisibility = 0;
        boolean safeUnboxIsPrinterConnecting = false;
        java.lang.String printerConnectText = null;
        java.lang.String storeNameText = null;
        java.lang.String yesterdayNotPrintNumText = null;
        java.lang.String todayNotPrintNumText = null;
        java.lang.String printText = null;
        OnClickListenerImpl7 onPrintNextClickListenerInstance = null;
        OnClickListenerImpl4 onConnPrinterClickListenerInstance = null;
        OnClickListenerImpl2 onLogoutClickListenerInstance = null;
        OnClickListenerImpl6 onMerchantOrderClickListenerInstance = null;
        OnClickListenerImpl1 onPrintProgressClickListenerInstance = null;
        OnClickListenerImpl3 onAreaSeleClickListenerInstance = null;
        OnClickListenerImpl onAddPrintClickListenerInstance = null;
        OnClickListenerImpl5 onMerchantDeliveryOrderClickListenerInstance = null;

        // Runs when home info changed (0x1) or on a full rebind (0x2000). With a null homeInfo all
        // six strings stay null, so every isEmpty test is true: the counts show 0, the title view
        // is hidden, and the store-dependent views are gone or invisible.
        if ((dirtyFlags & 0x2001L) != 0) {

                if (homeInfo != null) {
                    // read homeInfo.yesterday_not_print_num
                    homeInfoYesterdayNotPrintNum = homeInfo.yesterday_not_print_num;
                    // read homeInfo.title_alert
                    homeInfoTitleAlert = homeInfo.title_alert;
                    // read homeInfo.store_name
                    homeInfoStoreName = homeInfo.store_name;
                    // read homeInfo.print_text
                    homeInfoPrintText = homeInfo.print_text;
                    // read homeInfo.store_id
                    homeInfoStoreId = homeInfo.store_id;
                    // read homeInfo.today_not_print_num
                    homeInfoTodayNotPrintNum = homeInfo.today_not_print_num;
                }


            // read android.text.TextUtils.isEmpty(homeInfo.yesterday_not_print_num)
            textUtilsIsEmptyHomeInfoYesterdayNotPrintNum = TextUtils.isEmpty(homeInfoYesterdayNotPrintNum);
            // read android.text.TextUtils.isEmpty(homeInfo.title_alert)
            textUtilsIsEmptyHomeInfoTitleAlert = TextUtils.isEmpty(homeInfoTitleAlert);
            // read android.text.TextUtils.isEmpty(homeInfo.store_name)
            textUtilsIsEmptyHomeInfoStoreName = TextUtils.isEmpty(homeInfoStoreName);
            // read android.text.TextUtils.isEmpty(homeInfo.print_text)
            textUtilsIsEmptyHomeInfoPrintText = TextUtils.isEmpty(homeInfoPrintText);
            // read android.text.TextUtils.isEmpty(homeInfo.store_id)
            textUtilsIsEmptyHomeInfoStoreId = TextUtils.isEmpty(homeInfoStoreId);
            // read android.text.TextUtils.isEmpty(homeInfo.today_not_print_num)
            textUtilsIsEmptyHomeInfoTodayNotPrintNum = TextUtils.isEmpty(homeInfoTodayNotPrintNum);
            // These blocks only record, in the local copy of the mask, which branch each empty
            // test took. The bits last for this pass and are never written back to mDirtyFlags.
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoYesterdayNotPrintNum) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoTitleAlert) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoStoreName) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoPrintText) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // One store_id test drives two visibilities. For an empty store_id, views 10 and 11
            // become GONE and give up their space, while views 6, 12 and 13 become INVISIBLE and
            // keep it. For a store_id of "S1", all five views are VISIBLE.
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoStoreId) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x2001L) != 0) {
                if(textUtilsIsEmptyHomeInfoTodayNotPrintNum) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


            // read android.text.TextUtils.isEmpty(homeInfo.title_alert) ? View.GONE : View.VISIBLE
            titleAlertVisibility = (textUtilsIsEmptyHomeInfoTitleAlert) ? View.GONE : View.VISIBLE;
            // read android.text.TextUtils.isEmpty(homeInfo.store_id) ? View.GONE : View.VISIBLE
            storeIdGoneVisibility = (textUtilsIsEmptyHomeInfoStoreId) ? View.GONE : View.VISIBLE;
            // read android.text.TextUtils.isEmpty(homeInfo.store_id) ? View.INVISIBLE : View.VISIBLE
            storeIdInvisibleVisibility = (textUtilsIsEmptyHomeInfoStoreId) ? View.INVISIBLE : View.VISIBLE;
        }
        // Each listener block wraps a non-null listener in its cached wrapper. For a null listener
        // the instance stays null, so the matching setOnClickListener call later removes that
        // view's click handler.
        if ((dirtyFlags & 0x2004L) != 0) {

            if (onPrintNextClickListener != null) {
                // The wrapper is created once and kept in a field, so repeated passes reuse the
                // same object and replace only its delegate.
                if (mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl7();
                }
                // setValue returns the wrapper itself here, because the listener was checked for
                // null just above.
                onPrintNextClickListenerInstance = mOnPrintNextClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintNextClickListener);
            }
        }
        if ((dirtyFlags & 0x2010L) != 0) {

            if (onConnPrinterClickListener != null) {
                if (mOnConnPrinterClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnConnPrinterClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                }
                onConnPrinterClickListenerInstance = mOnConnPrinterClickListenerOnClickAndroidViewViewOnClickListener.setValue(onConnPrinterClickListener);
            }
        }
        if ((dirtyFlags & 0x2020L) != 0) {

            if (onLogoutClickListener != null) {
                if (mOnLogoutClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnLogoutClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                onLogoutClickListenerInstance = mOnLogoutClickListenerOnClickAndroidViewViewOnClickListener.setValue(onLogoutClickListener);
            }
        }
        if ((dirtyFlags & 0x2040L) != 0) {

            if (onMerchantOrderClickListener != null) {
                if (mOnMerchantOrderClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnMerchantOrderClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl6();
                }
                onMerchantOrderClickListenerInstance = mOnMerchantOrderClickListenerOnClickAndroidViewViewOnClickListener.setValue(onMerchantOrderClickListener);
            }
        }
        if ((dirtyFlags & 0x2080L) != 0) {

            if (onPrintProgressClickListener != null) {
                if (mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                onPrintProgressClickListenerInstance = mOnPrintProgressClickListenerOnClickAndroidViewViewOnClickListener.setValue(onPrintProgressClickListener);
            }
        }
        if ((dirtyFlags & 0x2100L) != 0) {

            if (onAreaSeleClickListener != null) {
                if (mOnAreaSeleClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnAreaSeleClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                onAreaSeleClickListenerInstance = mOnAreaSeleClickListenerOnClickAndroidViewViewOnClickListener.setValue(onAreaSeleClickListener);
            }
        }
        if ((dirtyFlags & 0x2400L) != 0) {

            if (onAddPrintClickListener != null) {
                if (mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                onAddPrintClickListenerInstance = mOnAddPrintClickListenerOnClickAndroidViewViewOnClickListener.setValue(onAddPrintClickListener);
            }
        }
        // safeUnbox turns a null Boolean into false, so an unset connection state takes the same
        // branch as false.
        if ((dirtyFlags & 0x2800L) != 0) {

                // read android.databinding.ViewDataBinding.safeUnbox(isPrinterConnecting)
                safeUnboxIsPrinterConnecting = ViewDataBinding.safeUnbox(isPrinterConnecting);
                if((dirtyFlags & 0x2800L) != 0) {
                    if(safeUnboxIsPrinterConnecting) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                // Chooses between two fixed literals for view 3: the first when the flag is true,
                // the second when it is false or null.
                printerConnectText = (safeUnboxIsPrinterConnecting) ? "\u5df2\u8fde\u63a5" : "\u672a\u8fde\u63a5";
        }
        // 0x3000 is this listener's bit 0x1000 combined with the full-rebind bit 0x2000.
        if ((dirtyFlags & 0x3000L) != 0) {

            if (onMerchantDeliveryOrderClickListener != null) {
                if (mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl5();
                }
                onMerchantDeliveryOrderClickListenerInstance = mOnMerchantDeliveryOrderClickListenerOnClickAndroidViewViewOnClickListener.setValue(onMerchantDeliveryOrderClickListener);
            }
        }
        // Picks the display text for each home-info field: an empty or null value is replaced by a
        // fixed literal or by "0", and any other value is shown as is. For example, a
        // today_not_print_num of null shows "0", and "12" shows "12".
        if ((dirtyFlags & 0x2001L) != 0) {

            // An empty print_text falls back to a fixed literal shown in view 9.
            printText = (textUtilsIsEmptyHomeInfoPrintText) ? "\u6253\u5370\u4e0b\u4e00\u5f20\u5c0f\u7968" : homeInfoPrintText;
            // read android.text.TextUtils.isEmpty(homeInfo.yesterday_not_print_num) ? "0" : homeInfo.yesterday_not_print_num
            yesterdayNotPrintNumText = (textUtilsIsEmptyHomeInfoYesterdayNotPrintNum) ? "0" : homeInfoYesterdayNotPrintNum;
            // An empty store_name falls back to a fixed literal shown in view 5.
            storeNameText = (textUtilsIsEmptyHomeInfoStoreName) ? "\u9009\u62e9\u6240\u5728\u533a\u57df" : homeInfoStoreName;
            // read android.text.TextUtils.isEmpty(homeInfo.today_not_print_num) ? "0" : homeInfo.today_not_print_num
            todayNotPrintNumText = (textUtilsIsEmptyHomeInfoTodayNotPrintNum) ? "0" : homeInfoTodayNotPrintNum;
        }
        // Applies all home-info results together. The title text is set even when it is empty, and
        // in that case the title view is hidden on the next line.
        if ((dirtyFlags & 0x2001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, homeInfoTitleAlert);
            this.mboundView1.setVisibility(titleAlertVisibility);
            // Views 10 and 11 take the GONE variant, and views 12, 13 and 6 take the INVISIBLE
            // variant; both come from the same store_id test.
            this.mboundView10.setVisibility(storeIdGoneVisibility);
            this.mboundView11.setVisibility(storeIdGoneVisibility);
            this.mboundView12.setVisibility(storeIdInvisibleVisibility);
            this.mboundView13.setVisibility(storeIdInvisibleVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, storeNameText);
            this.mboundView6.setVisibility(storeIdInvisibleVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, yesterdayNotPrintNumText);
            TextViewBindingAdapter.setText(this.mboundView8, todayNotPrintNumText);
            TextViewBindingAdapter.setText(this.mboundView9, printText);
        }
        // Listener assignments are grouped by bit. Each one runs when its own listener changed or
        // on a full rebind, and it passes null to clear the handler when no listener is set.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.mboundView10.setOnClickListener(onMerchantDeliveryOrderClickListenerInstance);
        }
        if ((dirtyFlags & 0x2040L) != 0) {

            this.mboundView11.setOnClickListener(onMerchantOrderClickListenerInstance);
        }
        if ((dirtyFlags & 0x2080L) != 0) {

            this.mboundView12.setOnClickListener(onPrintProgressClickListenerInstance);
        }
        if ((dirtyFlags & 0x2400L) != 0) {

            this.mboundView13.setOnClickListener(onAddPrintClickListenerInstance);
        }
        if ((dirtyFlags & 0x2020L) != 0) {

            this.mboundView14.setOnClickListener(onLogoutClickListenerInstance);
        }
        if ((dirtyFlags & 0x2010L) != 0) {

            this.mboundView2.setOnClickListener(onConnPrinterClickListenerInstance);
        }
        // Only the connection text depends on bit 0x800, so toggling the printer state leaves
        // every other view untouched.
        if ((dirtyFlags & 0x2800L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, printerConnectText);
        }
        if ((dirtyFlags & 0x2100L) != 0) {

            this.mboundView4.setOnClickListener(onAreaSeleClickListenerInstance);
        }
        if ((dirtyFlags & 0x2004L) != 0) {

            this.mboundView9.setOnClickListener(onPrintNextClickListenerInstance);
        }
    }

    /**
     * Overload that uses the process-wide default binding component.
     */
    @NonNull
    public static ActivityBdprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBdprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout's root tag; the result is an
        // ActivityBdprintBinding as long as that tag belongs to activity_bdprint.
        return DataBindingUtil.inflate(inflater, R.layout.activity_bdprint, root, attachToRoot,
                bindingComponent);
    }

    /**
     * Inflates with no parent, using the default binding component.
     */
    @NonNull
    public static ActivityBdprintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBdprintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot set to false, so no container supplies layout
        // params. bind then checks the root tag before it builds the binding.
        return bind(inflater.inflate(R.layout.activity_bdprint, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBdprintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws RuntimeException when the view's tag is not the one this layout's root carries, which
     * stops a view from another layout from being bound. A null tag also fails, and the message
     * then shows null.
     */
    @NonNull
    public static ActivityBdprintBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_bdprint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBdprintBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        /**
         * The wrapped listener, replaced on each pass that sees a non-null listener for this slot.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns this wrapper for a non-null value and null otherwise, so the caller can pass the
         * result straight to setOnClickListener.
         */
        public OnClickListenerImpl7 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Reports the click to SensorsDataAutoTrackHelper before forwarding it to the
            // delegate, so the click is tracked even if the delegate throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper as OnClickListenerImpl7, used here for the merchant-order listener on view 11.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl6 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the merchant-delivery listener on view 10.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl5 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the connect-printer listener on view 2.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl4 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the area-select listener on view 4.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl3 setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the logout listener on view 14.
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
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the print-progress listener on view 12.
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
            value.onClick(arg0);
        }
        
    }
    /**
     * Same wrapper, used for the add-print listener on view 13.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            value.onClick(arg0);
        }
        
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
