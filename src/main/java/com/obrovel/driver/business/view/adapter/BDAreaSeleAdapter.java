/*
 * Shows the stores held in a BDAreaListInfo, marking the checked one with a visible check icon and
 * a highlight color. Tapping a row asks the list to move the selection, redraws the rows if it
 * changed, and then sends the chosen store id to the server. On success, the saved login info
 * takes the new store id, an area-selected event carrying the store name is posted on the default
 * EventBus, and the hosting Activity is finished. The adapter must therefore be built with the
 * Activity that should close.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.R;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.entities.bd.BDAreaInfo;
import com.obrovel.driver.business.model.entities.bd.BDAreaListInfo;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.HudManager;

import de.greenrobot.event.EventBus;

public class BDAreaSeleAdapter extends RecyclerView.Adapter<BDAreaSeleAdapter.MyHolder> {
    private Activity mContext;
    /**
     * Null until setListInfo runs; getItemCount reports zero while it or its store list is
     * missing.
     */
    private BDAreaListInfo listInfo;

    public BDAreaSeleAdapter(Activity context) {
        mContext = context;
    }

    public void setListInfo(BDAreaListInfo listInfo) {
        this.listInfo = listInfo;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bdarea, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return (listInfo == null || listInfo.store_list == null) ? 0 : listInfo.store_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView checkView;

        public MyHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_bdarea_name);
            checkView = (ImageView)itemView.findViewById(R.id.iv_item_bdarea_check);
        }

        public void bindData(int position) {
            BDAreaInfo info = listInfo.store_list.get(position);
            nameView.setText(info.store_name);
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is checked.
            checkView.setVisibility(info.checked ? View.VISIBLE : View.INVISIBLE);
            nameView.setTextColor(mContext.getResources().getColor(info.checked ? R.color.theme_yellow : R.color.black_3));
            bindListner(position);
        }

        private void bindListner(int position) {
            BDAreaInfo info = listInfo.store_list.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // selectItem decides whether anything changed, and only then is the whole list
                    // redrawn, since more than one row's look may differ afterwards.
                    if (listInfo.selectItem(position))
                        notifyDataSetChanged();

                    // The request is sent whichever way selectItem returned.
                    postInfo(info);
                }
            });
        }

        private void postInfo(final BDAreaInfo info) {
            if (info == null) {
                return;
            }

            // The store id goes to the server first; local state changes only inside onResult,
            // after the request has answered.
            BDApi.getInstance().postSelectedArea(info.store_id, new ServerCallBack<ROResp>(HudManager.getHud(mContext)) {
                @Override
                public void onResult(ROResp roResp) {
                    // Reads, edits and writes back the stored login info, so later readers of
                    // BDDao see the new store id.
                    BDLoginInfo loginInfo = BDDao.getInstance().getLoginInfo();
                    loginInfo.store_id = info.store_id;
                    BDDao.getInstance().setLoginInfo(loginInfo);

                    EventInfo eventInfo = new EventInfo(StateConstant.ACTION_BD_AREA_SELE);
                    eventInfo.obj = info.store_name;
                    EventBus.getDefault().post(eventInfo);

                    // Finishing the Activity closes the picker once the choice is saved and
                    // announced.
                    mContext.finish();
                }
            });

        }

    }

}
