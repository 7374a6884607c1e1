/*
 * Lists recharge options as price-and-name rows and marks exactly one row as selected.
 */
package com.raltalia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChargeBean;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<ChargeBean.DataBean.RechargeBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first option is highlighted before the user picks one.
     */
    private int selectedPosition = 0;

    public RechargeAdapter(int layoutResId, @Nullable List<ChargeBean.DataBean.RechargeBean> data) {
        super(layoutResId, data);
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind makes the old row clear its selection as well as marking the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull  BaseViewHolder helper, ChargeBean.DataBean.RechargeBean item) {
        View view = helper.getView(R.id.ll_charge);
        // The selected state of ll_charge is what a state-list background can react to when it
        // highlights the chosen option.
        if (selectedPosition == helper.getAdapterPosition()){
            view.setSelected(true);
        }else {
            view.setSelected(false);
        }
        // The price is followed by a fixed unit character in the label.
        helper.setText(R.id.charge_item_num, item.getPrice()+"元");
        helper.setText(R.id.charge_item_des, item.getName());
    }
}
