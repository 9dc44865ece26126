/*
 * Maps seven layout resource ids to their binding classes and back. getDataBinder takes a layout
 * id and a root view, checks that the view's tag is the "layout/<name>_0" string paired with that
 * id, and builds the matching binding. getLayoutId runs the same pairing in reverse, from tag to
 * id. convertBrIdToString turns a numeric property id into its name by its position in a fixed
 * table. The tag strings in getDataBinder and getLayoutId must agree for each layout, or a tag
 * resolved by one would not resolve in the other.
 */
package android.databinding;

import android.view.View;

import com.obrovel.driver.R;
import com.obrovel.driver.databinding.ActivityBdaddOrderBinding;
import com.obrovel.driver.databinding.ActivityBddeliveryOrderBinding;
import com.obrovel.driver.databinding.ActivityBdmerchantDeliveryBinding;
import com.obrovel.driver.databinding.ActivityBdmerchantOrderBinding;
import com.obrovel.driver.databinding.ActivityBdprintBinding;
import com.obrovel.driver.databinding.ItemBdMerchantDeliveryBinding;
import com.obrovel.driver.databinding.ItemBdorderBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Holds the property names in a table whose index is the property id, so the order is the
   * mapping: inserting or moving a name shifts every id after it.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "date",
      "hasData",
      "homeInfo",
      "isPrinterConnecting",
      "merchant",
      "onAddPrintClickListener",
      "onAreaSeleClickListener",
      "onClearInputClickListener",
      "onConnPrinterClickListener",
      "onCountyOrderClickListener",
      "onDateClickListener",
      "onLogoutClickListener",
      "onMerchantDeliveryOrderClickListener",
      "onMerchantOrderClickListener",
      "onPrintAllClickListener",
      "onPrintClickListener",
      "onPrintFailClickListener",
      "onPrintNextClickListener",
      "onPrintProgressClickListener",
      "onPrintSuccClickListener",
      "onPrintingClickListener",
      "onSearchClickListener",
      "order",
      "showEmpty"};
  }
  
  public DataBinderMapperImpl() {
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case follows the same steps, so a new layout needs a case here and a matching tag case
    // in getLayoutId. An id with no case falls out of the switch and returns null rather than
    // throwing.
    switch(layoutId) {
        case R.layout.activity_bdadd_order: {
          final Object tag = view.getTag();
          // A missing tag is treated as a hard error, separate from the wrong-tag error below, so
          // the two failures can be told apart.
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // Putting the constant on the left means equals never runs on a null tag. Any tag that
          // is not this exact String fails the match, even a valid tag for another layout.
          if ("layout/activity_bdadd_order_0".equals(tag)) {
            return new ActivityBdaddOrderBinding(bindingComponent, view);
          }
          // Includes the received tag so that a view passed with the wrong layout id can be
          // traced.
          throw new IllegalArgumentException("The tag for activity_bdadd_order is invalid. Received: " + tag);
        }
        case R.layout.activity_bddelivery_order: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/activity_bddelivery_order_0".equals(tag)) {
            return new ActivityBddeliveryOrderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bddelivery_order is invalid. Received: " + tag);
        }
        case R.layout.activity_bdmerchant_delivery: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/activity_bdmerchant_delivery_0".equals(tag)) {
            return new ActivityBdmerchantDeliveryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bdmerchant_delivery is invalid. Received: " + tag);
        }
        case R.layout.activity_bdmerchant_order: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/activity_bdmerchant_order_0".equals(tag)) {
            return new ActivityBdmerchantOrderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bdmerchant_order is invalid. Received: " + tag);
        }
        case R.layout.activity_bdprint: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/activity_bdprint_0".equals(tag)) {
            return new ActivityBdprintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bdprint is invalid. Received: " + tag);
        }
        case R.layout.item_bd_merchant_delivery: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/item_bd_merchant_delivery_0".equals(tag)) {
            return new ItemBdMerchantDeliveryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bd_merchant_delivery is invalid. Received: " + tag);
        }
        case R.layout.item_bdorder: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/item_bdorder_0".equals(tag)) {
            return new ItemBdorderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bdorder is invalid. Received: " + tag);
        }
    }
    // Reached only for layout ids outside the seven cases above.
    return null;
  }

  /**
   * No layout is mapped for several root views, so this overload returns null for every id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The check is needed because a switch on a null String throws NullPointerException. Null and
    // unknown tags both yield 0, so callers must read 0 as "no layout" and not as a resource id.
    if (tag == null) {
      return 0;
    }
    // The cases appear in a different order from getDataBinder but cover the same seven tags.
    // Order has no effect in a String switch.
    switch(tag) {
      case "layout/activity_bdprint_0": {
        return R.layout.activity_bdprint;
      }
      case "layout/activity_bddelivery_order_0": {
        return R.layout.activity_bddelivery_order;
      }
      case "layout/item_bd_merchant_delivery_0": {
        return R.layout.item_bd_merchant_delivery;
      }
      case "layout/activity_bdmerchant_order_0": {
        return R.layout.activity_bdmerchant_order;
      }
      case "layout/activity_bdmerchant_delivery_0": {
        return R.layout.activity_bdmerchant_delivery;
      }
      case "layout/item_bdorder_0": {
        return R.layout.item_bdorder;
      }
      case "layout/activity_bdadd_order_0": {
        return R.layout.activity_bdadd_order;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Valid ids run from 0 to 24 for the 25 names. For example, id 0 gives "_all" and id 24 gives
    // "showEmpty", while 25 or -1 return null instead of raising ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
}
