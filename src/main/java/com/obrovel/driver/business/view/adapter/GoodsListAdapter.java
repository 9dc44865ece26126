/*
 * Shows each goods line of a GoodsListInfo as a list row and, in edit mode, lets the user change
 * its unit price and quantity with plus and minus buttons or by typing. setData copies each item's
 * goods_num and goods_price into goods_num_temp and goods_price_temp, and all later edits land
 * only in those temp fields, while the read-only price line keeps showing the stored values. The
 * normal/edit state is held on the shared GoodsListInfo: setNormal and setEdit change it and
 * redraw, and each row's bindData reads it to show either the price line or the two edit controls.
 * Each row view gets its listeners once, and they act on whichever item the holder last bound.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.business.model.network.GoodsApi;

import java.util.Locale;

/**
 * Title: 订单详情适配
 */

public class GoodsListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to load the minus-button drawables.
     */
    private Activity context;

    private GoodsApi netWork;

    /**
     * Null until setData is called, and getCount reports 0 while it or its goods_list is null.
     */
    private GoodsListInfo goodsListInfo;

    //<editor-fold desc="constants">
    private static final int STATE_TIMEOUT = 7;             //超时订单-短期待确认
    private static final int STATE_UNPAID = 5;              //超时订单-待付款
    private static final int STATE_CANCELED = 0;            //已取消
    private static final int STATE_PAID = 10;               //待分配
    /**
     * STATE_CHECKED and STATE_PRESEND share the value 20, so a status of 20 matches both names.
     */
    private static final int STATE_CHECKED = 20;            //待配送
    private static final int STATE_PRESEND = 20;            //待配送
    private static final int STATE_SENDING = 30;            //配送中
    private static final int STATE_FINISHED = 40;           //已完成

    //</editor-fold>

    public GoodsListAdapter(Activity activity) {
        context = activity;
        netWork = GoodsApi.getInstance();
    }

    /**
     * Replaces the whole list and resets every item's temp values from its stored number and
     * price, which drops any unsaved edits, before redrawing.
     */
    public void setData(GoodsListInfo goodsListInfo) {
        this.goodsListInfo = goodsListInfo;
        initTempNum();
        notifyDataSetChanged();
    }

    /**
     * 单独设置temp的属性值
     */
    private void initTempNum() {
        if (goodsListInfo != null && goodsListInfo.goods_list != null && goodsListInfo.goods_list.size() > 0) {
            for (GoodsListInfo.GoodsListBean g : goodsListInfo.goods_list) {
                // Temp fields start equal to the stored values, e.g. goods_num "3" gives
                // goods_num_temp "3"; the buttons and edit boxes change only the temp copies.
                g.goods_num_temp = new String(g.goods_num);
                g.goods_price_temp = new String(g.goods_price);
            }
        }
    }

    @Override
    public int getCount() {
        if (goodsListInfo == null || goodsListInfo.goods_list == null) {
            return 0;
        }
        return goodsListInfo.goods_list.size();
    }

    @Override
    public GoodsListInfo.GoodsListBean getItem(int position) {
        // No null check: the list only asks for positions below getCount, which is 0 while data is
        // missing.
        return goodsListInfo.goods_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row gets a holder and listeners; a reused row keeps both through
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Once per row view, so rebinding adds no further text watchers.
            holder.bindListener();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners read the holder's mGoodsInfo, which bindData sets to this position's
        // item.
        holder.bindData(position);
        return convertView;
    }

    /**
     * Switches the shared state to normal and redraws, so every visible row hides its edit
     * controls; does nothing before data is set.
     */
    public void setNormal() {
        if (goodsListInfo == null) {
            return;
        }
        goodsListInfo.setStateNormal();
        notifyDataSetChanged();
    }

    /**
     * Switches the shared state to edit and redraws so every row shows the price and quantity
     * editors; does nothing before data is set.
     */
    public void setEdit() {
        if (goodsListInfo == null) {
            return;
        }
        goodsListInfo.setStateEdit();
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views plus the item currently bound to it, which every listener of that row
     * reads and modifies.
     */
    class ViewHolder {
        public TextView goodsName;
        public TextView price;
        public ImageView numAdd;
        public ImageView numReduce;
        public EditText numEdit;
        public LinearLayout numChangeContainer;
        public ImageView priceAdd;
        public ImageView priceReduce;
        public EditText priceEdit;
        public LinearLayout priceChangeContainer;

        /**
         * Replaced on each bindData call, so on a reused row the listeners write to the item the
         * row now shows.
         */
        private GoodsListInfo.GoodsListBean mGoodsInfo;

        public ViewHolder(View view) {
            goodsName = (TextView) view.findViewById(R.id.tv_goods_list_name);
            price = (TextView) view.findViewById(R.id.tv_goods_list_price);
            numAdd = (ImageView) view.findViewById(R.id.iv_goods_list_num_add);
            numReduce = (ImageView) view.findViewById(R.id.iv_goods_list_num_reduce);
            numEdit = (EditText) view.findViewById(R.id.et_goods_list_num_edit);
            priceAdd = (ImageView) view.findViewById(R.id.iv_goods_list_price_add);
            priceReduce = (ImageView) view.findViewById(R.id.iv_goods_list_price_reduce);
            priceEdit = (EditText) view.findViewById(R.id.et_goods_list_price_edit);
            numChangeContainer = (LinearLayout) view.findViewById(R.id.ll_goods_list_num_change);
            priceChangeContainer = (LinearLayout) view.findViewById(R.id.ll_goods_list_price_change);
        }

        /**
         * Normal mode shows the price line and hides both edit containers; it also writes the
         * normal state back to the shared goodsListInfo.
         */
        private void setStateNormal() {
            price.setVisibility(View.VISIBLE);
            numChangeContainer.setVisibility(View.GONE);
            priceChangeContainer.setVisibility(View.GONE);
            goodsListInfo.setStateNormal();
        }

        /**
         * Edit mode hides the price line and shows both edit containers, writing the edit state
         * back to the shared goodsListInfo.
         */
        private void setStateEdit() {
            price.setVisibility(View.GONE);
            numChangeContainer.setVisibility(View.VISIBLE);
            priceChangeContainer.setVisibility(View.VISIBLE);
            goodsListInfo.setStateEdit();
        }

        /**
         * mGoodsInfo is assigned first so that the text watchers fired by the setText calls below
         * update this position's item.
         */
        public void bindData(int position) {
            mGoodsInfo = getItem(position);
            if (goodsListInfo == null || mGoodsInfo == null) {
                return;
            }
            // Rows are numbered from 1, e.g. position 0 with name "Apple" shows "1.Apple".
            goodsName.setText((position + 1) + "." + mGoodsInfo.goods_name);
            // Uses the stored values, not the temp ones, e.g. price "12.5" and num "2" show as the
            // yuan sign followed by "12.5*2件".
            price.setText("\u00a5" + mGoodsInfo.goods_price + "*" + mGoodsInfo.goods_num + "件");
            // Each setText fires the matching text watcher, which stores the text back into the
            // temp field; an empty temp value is stored back as "0".
            priceEdit.setText(mGoodsInfo.goods_price_temp);
            numEdit.setText(mGoodsInfo.goods_num_temp);
            if (goodsListInfo.isStateNormal()) {
                setStateNormal();
            } else {
                setStateEdit();
            }
            // The minus icon is gray when the value is below 1, e.g. "0.50" gives gray and "1.00"
            // the normal icon; an empty value skips the parse and keeps the normal icon.
            if (!TextUtils.isEmpty(mGoodsInfo.goods_price_temp) && Float.parseFloat(mGoodsInfo.goods_price_temp) < 1) {
                priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
            } else {
                priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));
            }
            // Same rule for quantity: "0" gives the gray icon, "1" or more the normal one.
            if (!TextUtils.isEmpty(mGoodsInfo.goods_num_temp) && Integer.parseInt(mGoodsInfo.goods_num_temp) < 1) {
                numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
            } else {
                numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));
            }
        }

        /**
         * Attaches the click, text and focus listeners; getView calls this once per row view, and
         * each listener reads mGoodsInfo when the event fires instead of capturing an item.
         */
        public void bindListener() {
            priceAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reports the click to the Sensors Data analytics SDK before changing the
                    // value; the other buttons do the same.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    addPrice();
                }
            });

            priceReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    reducePrice();
                }
            });

            numAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    addNum();
                }
            });

            numReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    reduceNum();
                }
            });

            priceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the box itself, which holds the same text as the Editable passed in.
                    String value = priceEdit.getText().toString();
                    // Cleared text, or a lone decimal point, is stored as "0", so the temp value
                    // is always a number after an edit. The box itself keeps what was typed.
                    if (TextUtils.isEmpty(value) || value.equals(".")) {
                        mGoodsInfo.goods_price_temp = "0";
                    } else {
                        mGoodsInfo.goods_price_temp = value;
                    }
                    // goods_price_temp is never empty here after the substitution above, so the
                    // parse always runs; "0.5" grays the minus icon, "3" restores it.
                    if (!TextUtils.isEmpty(mGoodsInfo.goods_price_temp) && Float.parseFloat(mGoodsInfo.goods_price_temp) < 1) {
                        priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
                    } else {
                        priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));
                    }
                }
            });

            numEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Cleared quantity text is stored as "0"; unlike the price box there is no
                    // special case for a lone symbol.
                    if (TextUtils.isEmpty(numEdit.getText())) {
                        mGoodsInfo.goods_num_temp = "0";
                    } else {
                        mGoodsInfo.goods_num_temp = numEdit.getText().toString();
                    }
                    // Example: "0" grays the minus icon and "2" restores the normal one.
                    if (!TextUtils.isEmpty(mGoodsInfo.goods_num_temp) && Long.parseLong(mGoodsInfo.goods_num_temp) < 1) {
                        numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
                    } else {
                        numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));

                    }
                }
            });

            // On gaining focus with non-empty text the cursor moves to the end, e.g. "12.00" gets
            // selection 5, so typing appends to the price.
            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
                            if (priceEdit.getText().length() > 0) {
                                priceEdit.requestFocus();
                                priceEdit.setSelection(priceEdit.getText().toString().length());
                            }
                        }
                    }
                }
            });
            // Same cursor-to-end behavior for the quantity box.
            numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(numEdit.getText().toString())) {
                            if (numEdit.getText().length() > 0) {
                                numEdit.requestFocus();
                                numEdit.setSelection(numEdit.getText().toString().length());
                            }
                        }
                    }
                }
            });
        }

        /**
         * 减少数量
         */
        private void reduceNum() {
            // Only an exact empty string stops it; the count never drops below 0, e.g. "1" becomes
            // "0" and grays the icon, while "0" is left as is.
            String numTemp = mGoodsInfo.goods_num_temp;
            if (numTemp.equals("")) {
                return;
            }
            int goodNum = Integer.parseInt(numTemp);
            if (goodNum > 0) {
                goodNum--;
                mGoodsInfo.goods_num_temp = goodNum + "";
                // setText also fires the quantity watcher, which stores the same text into
                // goods_num_temp again.
                numEdit.setText(mGoodsInfo.goods_num_temp);
                if (goodNum == 0) {
                    numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
                }
            }
        }

        /**
         * 增加数量
         */
        private void addNum() {
            // Adds one with no upper bound, e.g. "0" becomes "1" and brings back the normal minus
            // icon.
            String numTemp = mGoodsInfo.goods_num_temp;
            if (numTemp.equals("")) {
                return;
            }
            int goodNum = Integer.parseInt(numTemp);
            goodNum++;
            mGoodsInfo.goods_num_temp = String.valueOf(goodNum);
            numEdit.setText(mGoodsInfo.goods_num_temp);
            if (goodNum > 0) {
                numReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));
            }
        }

        /**
         * 减少价格
         */
        private void reducePrice() {
            // Lowers by 1 only when the price is at least 1, so it never goes negative: "1.50"
            // becomes "0.50" and grays the icon, while "0.80" is left unchanged.
            String priceTemp = mGoodsInfo.goods_price_temp;
            if (TextUtils.isEmpty(priceTemp)) {
                return;
            }
            float goodPrice = Float.parseFloat(priceTemp);
            if (goodPrice >= 1) {
                goodPrice--;
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so
                // Float.parseFloat can read the value back later.
                mGoodsInfo.goods_price_temp = String.format(Locale.US, "%.2f", goodPrice);
                priceEdit.setText(mGoodsInfo.goods_price_temp);
                if (goodPrice < 1) {
                    priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce_gray));
                }
            }
        }

        /**
         * 增加价格
         */
        private void addPrice() {
            // Adds 1 and always formats to two decimals, e.g. "0.5" becomes "1.50" and the normal
            // minus icon returns.
            String priceTemp = mGoodsInfo.goods_price_temp;
            if (TextUtils.isEmpty(priceTemp)) {
                return;
            }
            float goodPrice = Float.parseFloat(priceTemp);
            goodPrice++;
            mGoodsInfo.goods_price_temp = String.format(Locale.US, "%.2f", goodPrice);
            priceEdit.setText(mGoodsInfo.goods_price_temp);
            if (goodPrice >= 1) {
                priceReduce.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_goods_list_reduce));
            }
        }
    }
}
